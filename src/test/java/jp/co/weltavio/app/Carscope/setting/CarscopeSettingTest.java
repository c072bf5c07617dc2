/*
 * Checks the main settings screen row by row. Each picker or step dialog stores its value in
 * AppSettings and rewrites the row's text, toggles flip both the setting and the check, and rows
 * that open other screens start them with the expected request code. The second test moves values
 * off their defaults and shows that the all-reset row restores the settings, every row's text and
 * each dialog's starting point. AppSettings and the OBD connection are singletons shared across
 * tests, so After switches demo mode off and stops the connection.
 */
package jp.co.weltavio.app.Carscope.setting;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static jp.co.weltavio.app.Carscope.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarscopeSettingTest {
	final AppSettings settings = AppSettings.getInstance();

	@Before
	public void startApp() {
		// This test's preference file, and the connection the app's service starts.
		settings.reloadPreferences();
		ObdConnection.getInstance().start(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopApp() {
		settings.setDemoMode(false);
		ObdConnection.getInstance().stop();
		DataHub.getInstance().onData(0);
	}

	@Test
	public void eachRowChangesItsSettingAndItsValueText() {
		CarscopeSetting screen = Robolectric.buildActivity(CarscopeSetting.class).setup().get();

		tap(screen, R.string.CAR_TYPE);
		// Choice 2 stores protocol type 2, and the row shows that type's car name.
		choose(2);
		press(BUTTON_POSITIVE);
		assertEquals(2, settings.getProtocolType());
		assertEquals("GT-R", value(screen, R.string.CAR_TYPE));

		tap(screen, R.string.FUEL_CORRECT);
		// Two steps up from the default 1000 give 1020, at 10 a step.
		step(R.id.increment, 2);
		press(BUTTON_POSITIVE);
		assertEquals(1020, settings.getFuelCorrect());
		assertEquals("1020", value(screen, R.string.FUEL_CORRECT));

		tap(screen, R.string.SPEED_CORRECT);
		// One step down from 100 gives 99, shown as a percentage.
		step(R.id.decrement, 1);
		press(BUTTON_POSITIVE);
		assertEquals(99, settings.getSpeedCorrect());
		assertEquals("99%", value(screen, R.string.SPEED_CORRECT));

		tap(screen, R.string.METER_SCALE);
		choose(1);
		press(BUTTON_POSITIVE);
		assertEquals(1, settings.getScaleMode());
		assertEquals("Sport mode", value(screen, R.string.METER_SCALE));
		// Sport mode raises gauge item 0's maximum to 240.
		assertEquals(240f, screen.model.getItem(0).getMaxValue(), 0f);

		// US units rewrite the eco target row; its picker works in mpg and stores km/l.
		tap(screen, R.string.UNIT);
		choose(1);
		press(BUTTON_POSITIVE);
		assertEquals(1, settings.getUnitType());
		// The default target of 10 km/l shows as 23.5 mpg once units switch.
		assertEquals("23.5mpg", value(screen, R.string.ECO_TARGET));
		tap(screen, R.string.ECO_TARGET);
		// One step adds 0.1 mpg to the unrounded 23.52, giving 23.62, shown as 23.6.
		step(R.id.increment, 1);
		press(BUTTON_POSITIVE);
		assertEquals("23.6mpg", value(screen, R.string.ECO_TARGET));
		// What is stored is that 23.62 mpg converted back to km/l.
		assertEquals(UnitUtils.mpgToKmpl(23.62f), settings.getFuelTarget(), 0.001f);

		// OK without a tap keeps what each dialog showed.
		for (int row : new int[] { R.string.CAR_TYPE, R.string.FUEL_CORRECT, R.string.METER_SCALE, R.string.UNIT }) {
			tap(screen, row);
			press(BUTTON_POSITIVE);
		}
		assertEquals(2, settings.getProtocolType());
		assertEquals(1020, settings.getFuelCorrect());
		assertEquals(1, settings.getScaleMode());
		assertEquals(1, settings.getUnitType());

		// The trouble warning starts on and turns off, while the other three start off and turn
		// on.
		tap(screen, R.string.WARN_TROUBLE);
		tap(screen, R.string.REVERSE_SCREEN);
		tap(screen, R.string.DEMO_MODE);
		tap(screen, R.string.BUG_REPORT);
		assertFalse(settings.isTroubleWarningEnabled() || checked(screen, R.string.WARN_TROUBLE));
		assertTrue(settings.isScreenReverse() && checked(screen, R.string.REVERSE_SCREEN));
		assertTrue(settings.isDemoMode() && checked(screen, R.string.DEMO_MODE));
		assertTrue(settings.isBugReportEnabled() && checked(screen, R.string.BUG_REPORT));

		// The device list's choice is saved and shown.
		tap(screen, R.string.DEVICE_SETTING);
		// The row's string id doubles as the request code.
		IntentForResult list = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(R.string.DEVICE_SETTING, list.requestCode);
		// Result code 4096, carrying the chosen address and name, is delivered as the device
		// list's answer.
		shadowOf(screen).receiveResult(list.intent, 4096, new Intent()
				.putExtra(UnitUtils.deviceAddressKey, "00:11:22:33:44:55").putExtra(UnitUtils.deviceNameKey, "OBDII"));
		assertEquals("00:11:22:33:44:55", settings.getDeviceAddress());
		assertEquals("OBDII", value(screen, R.string.DEVICE_SETTING));

		tap(screen, R.string.INTEGRATION_RESET);
		press(BUTTON_POSITIVE);
		// After the reset is confirmed, the integration number reads 1 and a done toast shows.
		assertEquals(1, settings.getIntegrationNumber());
		assertEquals(screen.getString(R.string.INTEGRATION_RESET_DONE), ShadowToast.getTextOfLatestToast());

		// Pairs each row with its request code: −1 where none is set, and 12 and 11 for the
		// start-check dialog, which also gets that number as its phase extra.
		int[][] opens = { { R.string.WARNING_SETTING, -1 }, { R.string.SNS_LINK, -1 }, { R.string.LOG, -1 },
				{ R.string.ATTENTION, 12 }, { R.string.IMMUNITY, 11 } };
		String[] screens = { "setting.CarscopeWarningSetting", "setting.CarscopeSnsSetting",
				"setting.CarscopeLogSetting", "CarscopeStartCheckDialog", "CarscopeStartCheckDialog" };
		for (int i = 0; i < opens.length; i++) {
			tap(screen, opens[i][0]);
			IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
			assertEquals("jp.co.weltavio.app.Carscope." + screens[i], started.intent.getComponent().getClassName());
			assertEquals(opens[i][1], started.requestCode);
			if (opens[i][1] > 0)
				assertEquals(opens[i][1], started.intent.getIntExtra("ExtraKeyStartCheckPhase", 0));
		}
	}

	@Test
	public void allResetShowsTheDefaultsAgain() {
		// Values start away from their defaults so the reset visibly changes each row.
		settings.setUnitType(1);
		settings.setFuelCorrect(2000);
		settings.setScaleMode(2);
		settings.setDevice("00:11:22:33:44:55", "OBDII");
		ActivityController<CarscopeSetting> controller = Robolectric.buildActivity(CarscopeSetting.class).setup();
		// On open the screen shows the stored values.
		assertEquals("2000", value(controller.get(), R.string.FUEL_CORRECT));

		tap(controller.get(), R.string.ALL_RESET);
		press(BUTTON_POSITIVE);
		// The same activity is read again after the reset, and its rows have refreshed in place.
		CarscopeSetting screen = controller.get();
		assertEquals(0, settings.getUnitType());
		assertEquals("1000", value(screen, R.string.FUEL_CORRECT));
		// The default eco target is shown in km/l because units are back to metric.
		assertEquals("10.0km/l", value(screen, R.string.ECO_TARGET));
		assertEquals("Normal mode", value(screen, R.string.METER_SCALE));
		assertEquals("Unknown", value(screen, R.string.DEVICE_SETTING));
		// The dialogs start from the reset values too.
		tap(screen, R.string.UNIT);
		// OK without a choice keeps unit 0, so the dialog's preselection was reset too.
		press(BUTTON_POSITIVE);
		assertEquals(0, settings.getUnitType());
	}
}
