/*
 * Checks that the help screen loads help.html from the assets for a US locale and help_ja.html for
 * Japan, and that the English asset has content.
 */
package jp.co.weltavio.app.Carscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarscopeHelpTest {

	@Test
	public void helpPageComesFromTheAssetsInTheUserLanguage() throws Exception {
		Locale.setDefault(Locale.US);
		CarscopeHelp help = Robolectric.buildActivity(CarscopeHelp.class).setup().get();
		WebView page = (WebView) help.findViewById(R.id.webview);
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		try (InputStream in = help.getAssets().open("help.html")) {
			// read returns -1 at end of file, so a first byte above 0 shows the asset has content.
			assertTrue(in.read() > 0);
		}

		Locale.setDefault(Locale.JAPAN);
		try {
			help = Robolectric.buildActivity(CarscopeHelp.class).setup().get();
			page = (WebView) help.findViewById(R.id.webview);
			assertEquals("file:///android_asset/help_ja.html", shadowOf(page).getLastLoadedUrl());
		} finally {
			// The default locale is process-wide, so it is restored for later tests even when the
			// assertion fails.
			Locale.setDefault(Locale.US);
		}
	}
}
