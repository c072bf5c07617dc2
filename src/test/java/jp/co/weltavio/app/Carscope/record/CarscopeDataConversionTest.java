/*
 * Exports stored drives to CSV files through the conversion screen and checks the files written to
 * external storage. Before each test StoredDrives stores the drives and starts the DataHub, which
 * is finalized afterwards. The single-drive test starts the export from the record list's dialog,
 * while the other passes an intent naming no drive, which exports every drive. export() runs the
 * screen until its result dialog, accepts it, and maps the message to its string id.
 */
package jp.co.weltavio.app.Carscope.record;

import static jp.co.weltavio.app.Carscope.record.StoredDrives.idleUntil;
import static jp.co.weltavio.app.Carscope.record.StoredDrives.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarscopeDataConversionTest {

	@Before
	public void startDataHub() {
		StoredDrives.startApp();
	}

	@After
	public void stopDataHub() {
		DataHub.getInstance().finalize();
	}

	@Test
	public void exportWritesOneDrivesHeaderAndRowsLeavingUnrecordedGaugesEmpty() throws Exception {
		store(2026, Calendar.MAY, 10, 8, 4, 12345);
		CarscopeRecordList list = Robolectric.buildActivity(CarscopeRecordList.class).setup().get();
		// The neutral button of the opened record's dialog starts the export, and the intent it
		// starts is then run through export().
		list.openRecord(list.displayItems.get(0).historyId);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs pending main-looper work so the intent has been started before it is read.
		idleUntil(() -> true);
		Intent intent = shadowOf(list).getNextStartedActivity();

		assertEquals(R.string.HISTORY_CONVERTED, export(intent));
		List<String> lines = Files.readAllLines(csv("Carscope202605100800-202605100804.csv").toPath(),
				Charset.forName("Shift_JIS"));
		// One header line plus 241 rows, with the drive's first and last rows four minutes apart.
		assertEquals(1 + 241, lines.size());
		String[] header = lines.get(0).split(",", -1);
		assertEquals(32, header.length);
		assertEquals("Date,Latitude,Longitude", String.join(",", header[0], header[1], header[2]));
		// distance, speed, rpm and injector were recorded; every other column stays empty
		assertEquals("20260510080000000,35.681236,139.767125,0.0,40,2000" + ",".repeat(19) + ",0.030" + ",".repeat(6),
				lines.get(1));
		// Each row holds date, place, distance, speed and rpm, then 19 empty gauge cells, the
		// injector value and 6 more empty cells, 32 cells in all.
		assertEquals("20260510080400000,35.682436,139.767845,2.4,59,2570" + ",".repeat(19) + ",0.030" + ",".repeat(6),
				lines.get(241));
	}

	@Test
	public void allDrivesGiveAFileEachAndNoDrivesNone() throws Exception {
		Intent all = new Intent(RuntimeEnvironment.getApplication(), CarscopeDataConversion.class);
		// With no drives stored, the screen still reports success.
		assertEquals(R.string.HISTORY_CONVERTED, export(all));

		store(2026, Calendar.APRIL, 20, 12, 2, 12345);
		store(2026, Calendar.MAY, 10, 8, 4, 12345);
		assertEquals(R.string.HISTORY_CONVERTED, export(all));
		assertTrue(csv("Carscope202604201200-202604201202.csv").isFile());
		assertTrue(csv("Carscope202605100800-202605100804.csv").isFile());
	}

	/** Runs the conversion screen to its result, closes it and returns the result message. */
	private static int export(Intent intent) throws Exception {
		CarscopeDataConversion conversion = Robolectric.buildActivity(CarscopeDataConversion.class, intent).setup()
				.windowFocusChanged(true).get();
		// Polls until the progress dialog has been replaced by the result dialog.
		idleUntil(() -> ShadowAlertDialog.getLatestDialog() != conversion.progressDialog);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(result).getMessage().toString();
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		assertTrue(conversion.isFinishing());
		// Returning the string id lets the tests compare with R.string values. Any other message
		// gives 0.
		return message.equals(conversion.getString(R.string.HISTORY_CONVERTED)) ? R.string.HISTORY_CONVERTED : 0;
	}

	private static File csv(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Carscope/" + name);
	}
}
