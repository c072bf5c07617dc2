/*
 * Checks the auto-start settings row end to end. A fake ObBridge from ObBridgeDevice stands in for
 * the bridge service, and CarscopeService is created and waited on until ObdConnection reports
 * status 0. The settings screen is then driven by tapping the row and pressing Yes. After
 * enabling, and again after disabling on a fresh screen, the test checks the auto-start triple
 * held by the bridge and the row's value text.
 */
package jp.co.weltavio.app.Carscope;

import static jp.co.weltavio.app.Carscope.ObBridgeDevice.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.weltavio.app.Carscope.common.CarscopeService;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.CarscopeSetting;
import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {

	/** Taps the auto-start row and answers Yes; returns the question asked. */
	static String tapAndAgree(CarscopeSetting screen) {
		ListView list = (ListView) screen.findViewById(R.id.ListView);
		int p = row(screen);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		// Robolectric keeps the latest dialog shown; the message is captured before Yes is
		// pressed.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String question = shadowOf(ask).getMessage().toString();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the Yes handler posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return question;
	}

	static int row(CarscopeSetting screen) {
		// The loop has no exit except a match, so it relies on the adapter holding an AUTO_START
		// row.
		for (int i = 0;; i++)
			if (((SettingItem) screen.getAdapter().getItem(i)).labelResId == R.string.AUTO_START)
				return i;
	}

	static String value(CarscopeSetting screen) {
		ListView list = (ListView) screen.findViewById(R.id.ListView);
		// The row view is built fresh from the adapter, so the text reflects the adapter's current
		// data rather than an earlier view.
		return ((TextView) list.getAdapter().getView(row(screen), null, list).findViewById(R.id.TextViewValue)).getText().toString();
	}

	@Test
	public void autoStartRowRegistersTheAppWithObBridge() {
		// Reloads the preferences before the service and screen read them.
		AppSettings.getInstance().reloadPreferences();
		ObBridgeBinder bridge = ObBridgeDevice.install(13);
		ServiceController<CarscopeService> service = Robolectric.buildService(CarscopeService.class).create();
		// Blocks until the connection reports status 0, before the screen talks to the bridge.
		await(() -> ObdConnection.getInstance().getLastStatus() == 0);
		try {
			CarscopeSetting screen = Robolectric.buildActivity(CarscopeSetting.class).setup().get();
			assertEquals("None", value(screen));
			assertEquals(screen.getString(R.string.AUTO_START_ENABLE_MESSAGE), tapAndAgree(screen));
			assertArrayEquals(new String[] { "Carscope", "jp.co.weltavio.app.Carscope", CarscopeStartCheck.class.getName() },
					bridge.getAutoStart());
			assertEquals("Carscope", value(screen));

			// A new settings screen reads the registration back; agreeing again clears it.
			screen = Robolectric.buildActivity(CarscopeSetting.class).setup().get();
			assertEquals("Carscope", value(screen));
			assertEquals(screen.getString(R.string.AUTO_START_DISABLE_MESSAGE), tapAndAgree(screen));
			// Disabling leaves three empty strings in place of the name, package and class.
			assertArrayEquals(new String[] { "", "", "" }, bridge.getAutoStart());
			assertEquals("None", value(screen));
		} finally {
			// The service is destroyed even when an assertion fails, so it does not outlive this
			// test.
			service.destroy();
		}
	}
}
