/*
 * Tests the four-slot custom meter screen against a fake car from MeterStand. It covers the slot
 * choices saved as meter_no0 to meter_no3 in the Carscope preferences, the values drawn once the
 * car reports, and the menu path that reassigns a slot. Activities are opened through
 * MeterStand.start, and tearDown closes the stand after each test. connect passes pairs of item
 * number and value.
 */
package jp.co.weltavio.app.Carscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarscopeCustomTest {
	/**
	 * Same store the activity reads; mode 0 is Context.MODE_PRIVATE.
	 */
	final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("Carscope", 0);

	@After
	public void tearDown() {
		MeterStand.close();
	}

	void saveMeters(int... items) {
		// Each value is committed in its own edit, keyed by slot index; for example saveMeters(3,
		// 2, 1, 0) puts 3 under meter_no0.
		for (int i = 0; i < items.length; i++)
			preferences.edit().putInt("meter_no" + i, items[i]).commit();
	}

	/** Speed 73, 3150 rpm, water 91 °C, ignition 17°. */
	static void connect(MeterStand stand) {
		stand.connect(1, 73, 2, 3150, 3, 91, 4, 17);
	}

	@Test
	public void drawsTheFourSavedMetersOnceTheCarReportsItsItems() {
		MeterStand stand = new MeterStand(false, 0);
		saveMeters(3, 2, 1, 0);
		// opened before the adapter has reported what the car gives
		MeterStand.Surface surface = MeterStand.start(CarscopeCustom.class);
		connect(stand);
		// Saved indexes count from 0 over speed, rpm, water and ignition, so slots 0 to 3 hold
		// ignition 17, water 91, rpm 3150 and speed 73.
		surface.shows("17", "91", "3150", "73");
		// The saved choice is kept even though the screen started before the car's report.
		assertEquals(3, preferences.getInt("meter_no0", -1));

		AppSettings.getInstance().setNewDesign(true);
		// The new design must draw the same four values from the same saved slots.
		MeterStand.start(CarscopeCustom.class).shows("17", "91", "3150", "73");
	}

	@Test
	public void thePickedMeterTakesTheSlotAndGivesUpItsOldOne() {
		MeterStand stand = new MeterStand(false, 0);
		saveMeters(3, 2, 1, 0);
		connect(stand);
		MeterStand.Surface surface = MeterStand.start(CarscopeCustom.class);
		CarscopeCustom custom = (CarscopeCustom) surface.activity;
		surface.shows("17");

		shadowOf(custom).clickMenuItem(R.string.METER_STYLE);
		choose(1); // meter data
		choose(3); // the fourth meter, speed
		choose(3); // of speed, rpm, water, ignition, distance, time: ignition
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Ignition (3) moves into slot 3, and slot 0, which held it, takes speed (0), the item
		// slot 3 gave up.
		assertEquals(3, preferences.getInt("meter_no3", -1));
		assertEquals(0, preferences.getInt("meter_no0", -1));
		assertEquals(3, custom.meters[3].getDisplayType());
		// The flag is back to false once the picker is confirmed.
		assertFalse(custom.dialogOpen);
		// the meters run again
		stand.bridge.setValue(1, 74);
		// Item 1 is speed in the connect pairs, so the new 74 must be drawn.
		surface.shows("74");
	}

	@Test
	public void withFewerThanFourItemsEachSlotStillHasAMeterToPick() {
		new MeterStand(false, 0).connect(); // the car gives none of the items
		CarscopeCustom custom = (CarscopeCustom) MeterStand.start(CarscopeCustom.class).activity;
		shadowOf(custom).clickMenuItem(R.string.METER_STYLE);
		choose(1); // meter data: one row a slot
		// Four rows, one per slot, even though the car reported no items.
		assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		assertEquals(-1, preferences.getInt("meter_no1", -1)); // picked again once the car gives more
	}

	/**
	 * Clicks a row of the newest list dialog and runs the main looper, so the next dialog is open
	 * before the following call.
	 */
	static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
