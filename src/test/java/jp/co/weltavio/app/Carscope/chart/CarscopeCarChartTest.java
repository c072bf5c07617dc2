/*
 * Tests the maintenance chart and its settings screens. They cover how part statuses follow stored
 * change and check dates, how due reminders appear and stop, how a part change made through the
 * chart menu is stored, how the show-chart toggle decides what start-up opens, and how cycle
 * lengths are set. Each test writes dates through the AppSettings singleton, either relative to
 * now with ago or fixed with date. It then builds an activity with Robolectric so it reads them
 * back. Activities an activity starts are taken from its shadow and built by hand, and any result
 * is handed back with receiveResult.
 */
package jp.co.weltavio.app.Carscope.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.weltavio.app.Carscope.CarscopeEco;
import jp.co.weltavio.app.Carscope.CarscopeStartCheck;
import jp.co.weltavio.app.Carscope.CarscopeStartCheckDialog;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.IncrementNumberPicker;
import jp.co.weltavio.app.Carscope.setting.SettingItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarscopeCarChartTest {

	AppSettings settings;

	@Before
	public void openSettings() {
		// The singleton keeps the preferences of the last test's application.
		settings = AppSettings.getInstance();
		settings.reloadPreferences();
	}

	/** Now minus months, plus days. */
	static long ago(int months, int days) {
		// Calendar.add clamps to the month's end: on 31 March, ago(1, 0) gives the last day of
		// February. ago(48, 15) lands 15 days after the 48-month-ago date.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -months);
		calendar.add(Calendar.DATE, days);
		return calendar.getTimeInMillis();
	}

	static long date(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear zeroes the time fields, so the result is midnight; the month is zero-based, hence
		// the Calendar constants at the call sites.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTimeInMillis();
	}

	static CarscopeCarChart openChart() {
		// The tests read statuses and started reminders right after setup returns.
		return Robolectric.buildActivity(CarscopeCarChart.class).setup().get();
	}

	/** The reminders an activity has started. */
	static List<Intent> reminders(Activity activity) {
		List<Intent> out = new ArrayList<>();
		// Drains every started intent and keeps only the reminder dialogs, so a later call sees
		// only what was started after this one.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
			if (i.getComponent().getClassName().equals(CarscopeChartCheckDialog.class.getName()))
				out.add(i);
		return out;
	}

	@Test
	public void statusesComeFromStoredDatesAndCycles() {
		settings.setEngineOilChangeDate(ago(13, 0)); // 12-month cycle passed
		settings.setAirCleanerChangeDate(ago(48, 15)); // last month of 48
		settings.setOilFilterChangeDate(ago(1, 0));
		settings.setFrontTireChangeDate(ago(1, 0));
		settings.setFrontTireCheckDate(ago(3, 0)); // 2-month pressure check passed
		settings.setRearTireChangeDate(ago(48, 15));

		CarscopeCarChart chart = openChart();
		assertEquals(CarscopeCarChart.STATUS_DUE, chart.engineOilStatus);
		assertEquals(CarscopeCarChart.STATUS_NEAR, chart.airCleanerStatus);
		assertEquals(CarscopeCarChart.STATUS_OK, chart.oilFilterStatus);
		// Changed only a month ago, yet due: the overdue pressure check date alone makes the front
		// tyre red.
		assertEquals(CarscopeCarChart.STATUS_DUE, chart.frontTireStatus);
		assertEquals(CarscopeCarChart.STATUS_NEAR, chart.rearTireStatus);
	}

	@Test
	public void dueRemindersUntilNever() {
		settings.setEngineOilChangeDate(ago(13, 0));
		// 49 months back is past the 48-month cycle, so the air cleaner is due too.
		settings.setAirCleanerChangeDate(ago(49, 0));

		List<Intent> shown = reminders(openChart());
		assertEquals(2, shown.size());
		for (Intent intent : shown) {
			CarscopeChartCheckDialog dialog = Robolectric.buildActivity(CarscopeChartCheckDialog.class, intent).setup().get();
			// The test tells the oil reminder apart by type 6; the other must be the air cleaner.
			boolean oil = intent.getIntExtra("ExtraKeyChartCheckType", -1) == 6;
			assertEquals(dialog.getString(oil ? R.string.ENGINE_OIL_NOTIFY : R.string.AIR_CLEANER_NOTIFY),
					((TextView) dialog.findViewById(R.id.TextViewMessage)).getText().toString());
			((CheckBox) dialog.findViewById(R.id.CheckBoxNever)).setChecked(oil);
			dialog.findViewById(R.id.Button1).performClick();
			assertTrue(dialog.isFinishing());
		}

		// "never" silenced the engine oil; the air cleaner comes back the next time.
		shown = reminders(openChart());
		// A fresh chart reads the settings again; only type 7, the air cleaner, is started.
		assertEquals(1, shown.size());
		assertEquals(7, shown.get(0).getIntExtra("ExtraKeyChartCheckType", -1));
	}

	@Test
	public void partChangedThroughTheMenuIsStoredAndGreen() {
		settings.setEngineOilChangeDate(ago(13, 0));
		settings.setEngineOilChangeNotified(true);
		settings.setFrontTireCheckDate(ago(3, 0));
		CarscopeCarChartMenu menu = Robolectric.buildActivity(CarscopeCarChartMenu.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.ListView);

		// Engine oil row: date of today saved, its reminder armed again, the row follows.
		list.performItemClick(null, 1, 1);
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		CarscopePartsChangeDialog dialog = Robolectric.buildActivity(CarscopePartsChangeDialog.class, started.intent).setup().get();
		dialog.findViewById(R.id.ButtonChange).performClick();
		assertTrue(dialog.isFinishing());
		assertFalse(settings.isEngineOilChangeNotified());
		long saved = settings.getEngineOilChangeDate();
		// A one-minute tolerance covers the time between the click and this check.
		assertTrue(System.currentTimeMillis() - saved < 60000);
		// Handed back as cancelled, yet the row below shows the new date, so the menu updates its
		// rows whatever the result code.
		shadowOf(menu).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		// Formatted with the app's own DATE_FORMAT string, as the row is.
		assertEquals(new SimpleDateFormat(menu.getString(R.string.DATE_FORMAT)).format(new Date(saved)),
				((SettingItem) menu.menuItems.get(1)).valueText);

		// Front tyre row in pressure mode: the check date is saved.
		list.performItemClick(null, 4, 4);
		dialog = Robolectric.buildActivity(CarscopePartsChangeDialog.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// ButtonAir switches the dialog to the pressure check, so Change writes the check date
		// instead of the change date.
		dialog.findViewById(R.id.ButtonAir).performClick();
		dialog.findViewById(R.id.ButtonChange).performClick();
		assertTrue(System.currentTimeMillis() - settings.getFrontTireCheckDate() < 60000);

		CarscopeCarChart chart = openChart();
		// Both dates are now today, so both parts are green.
		assertEquals(CarscopeCarChart.STATUS_OK, chart.engineOilStatus);
		assertEquals(CarscopeCarChart.STATUS_OK, chart.frontTireStatus);
	}

	/** Runs the start-up checks, answering each check dialog as its OK button does, and returns what it opens. */
	static String startUpOpens() {
		ActivityController<CarscopeStartCheck> controller = Robolectric.buildActivity(CarscopeStartCheck.class).setup();
		CarscopeStartCheck start = controller.get();
		// BACK skips the logo delay.
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (;;) {
			// Running the main looper's queued tasks lets the launcher record its next start.
			shadowOf(Looper.getMainLooper()).idle();
			// Each round expects the launcher to have started something; a null here ends the test
			// with an exception.
			Intent intent = shadowOf(start).getNextStartedActivity();
			if (!intent.getComponent().getClassName().equals(CarscopeStartCheckDialog.class.getName())) {
				// The first activity that is not a check is the answer; the launcher is torn down
				// so the next call starts a fresh one.
				controller.pause().stop().destroy();
				return intent.getComponent().getClassName();
			}
			// Every check gets the same result code and no data.
			shadowOf(start).receiveResult(intent, 4096, null);
		}
	}

	@Test
	public void showChartToggleDecidesWhatStartUpOpens() {
		// With the chart off, the test expects this stored meter choice to send start-up to
		// CarscopeEco.
		settings.setLastMeterId(4);
		CarscopeCarChartMenu menu = Robolectric.buildActivity(CarscopeCarChartMenu.class).setup().get();
		((ListView) menu.findViewById(R.id.ListView)).performItemClick(null, 11, 11);
		assertFalse(settings.isCarChartShown());
		assertEquals(CarscopeEco.class.getName(), startUpOpens());

		menu = Robolectric.buildActivity(CarscopeCarChartMenu.class).setup().get();
		((ListView) menu.findViewById(R.id.ListView)).performItemClick(null, 11, 11);
		assertTrue(settings.isCarChartShown());
		assertEquals(CarscopeCarChart.class.getName(), startUpOpens());
	}

	@Test
	public void cyclesCountCalendarMonthsAcrossMonthEnds() {
		long jan31 = date(2024, Calendar.JANUARY, 31);
		// A 2-month cycle from Jan 31: yellow from Feb 29 (the month end), red from Mar 31.
		assertEquals(CarscopeCarChart.STATUS_OK, CarscopeCarChart.partStatus(jan31, 2, date(2024, Calendar.FEBRUARY, 28)));
		// In 2024 one month on from Jan 31 clamps to Feb 29, so that day is the first yellow one;
		// two months on is Mar 31.
		assertEquals(CarscopeCarChart.STATUS_NEAR, CarscopeCarChart.partStatus(jan31, 2, date(2024, Calendar.FEBRUARY, 29)));
		assertEquals(CarscopeCarChart.STATUS_NEAR, CarscopeCarChart.partStatus(jan31, 2, date(2024, Calendar.MARCH, 30)));
		assertEquals(CarscopeCarChart.STATUS_DUE, CarscopeCarChart.partStatus(jan31, 2, date(2024, Calendar.MARCH, 31)));
		// No stored date counts as fine.
		assertEquals(CarscopeCarChart.STATUS_OK, CarscopeCarChart.partStatus(-1, 2, jan31));

		// Inspection on Aug 31: the 6-month mark from Feb 29, the 30-month mark from Feb 28 two years before.
		long inspection = date(2024, Calendar.AUGUST, 31);
		// inspectionMark steps back from the inspection in 6-month marks. The inspection day
		// itself gives 0, exactly 6 months back (Feb 29) gives 1, and one day earlier gives 2.
		assertEquals(0, CarscopeCarChart.inspectionMark(inspection, inspection));
		assertEquals(1, CarscopeCarChart.inspectionMark(inspection, date(2024, Calendar.FEBRUARY, 29)));
		assertEquals(2, CarscopeCarChart.inspectionMark(inspection, date(2024, Calendar.FEBRUARY, 28)));
		// Aug 31 minus 30 months clamps to Feb 28, 2022, the fifth mark. A day before it gives -1,
		// as does a missing inspection date.
		assertEquals(5, CarscopeCarChart.inspectionMark(inspection, date(2022, Calendar.FEBRUARY, 28)));
		assertEquals(-1, CarscopeCarChart.inspectionMark(inspection, date(2022, Calendar.FEBRUARY, 27)));
		assertEquals(-1, CarscopeCarChart.inspectionMark(-1, inspection));
	}

	static void pick(CarscopeCycleSetting cycle, int row, int months) {
		((ListView) cycle.findViewById(R.id.ListView)).performItemClick(null, row, row);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((IncrementNumberPicker) dialog.findViewById(R.id.timePicker)).setValue(months);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tyreChangeAndCheckCyclesAreKeptApart() {
		CarscopeCycleSetting cycle = Robolectric.buildActivity(CarscopeCycleSetting.class).setup().get();
		// Rows 3 and 7 are separate cycles; the asserts check that they land in separate settings.
		pick(cycle, 3, 36); // tyre change
		pick(cycle, 7, 6); // tyre check
		assertEquals(36, settings.getChangeTireWarn());
		assertEquals(6, settings.getChangeTireWarnAlt());

		cycle = Robolectric.buildActivity(CarscopeCycleSetting.class).setup().get();
		// A newly built screen reads the stored values back, shown as the number followed by the
		// screen's unit label.
		assertEquals("36" + cycle.unitLabel, ((SettingItem) cycle.menuItems.get(3)).valueText);
		assertEquals("6" + cycle.unitLabel, ((SettingItem) cycle.menuItems.get(7)).valueText);
	}
}
