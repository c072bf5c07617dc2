/*
 * Writes one line through FileLogger and checks that the log viewer shows it with a date and time
 * in front. It then uses the viewer's menu to delete the log file.
 */
package jp.co.weltavio.app.Carscope;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import jp.co.weltavio.app.Carscope.common.FileLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarscopeLogViewActivityTest {

	@Test
	public void showsWhatFileLoggerWroteAndDeletesIt() {
		FileLogger.writeLog("接続しました");
		CarscopeLogViewActivity viewer = Robolectric.buildActivity(CarscopeLogViewActivity.class).setup().get();
		String shown = ((TextView) viewer.findViewById(R.id.LogViewTextView)).getText().toString();
		// Expected form: yyyy/MM/dd HH:mm:ss, a space, the message and a newline; the shown text
		// doubles as the failure message.
		assertTrue(shown, shown.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d 接続しました\n"));

		// Menu item id 2 is expected to delete the log file.
		shadowOf(viewer).clickMenuItem(2);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Carscope/Carscope.log").exists());
	}
}
