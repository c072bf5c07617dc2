/*
 * Checks the warning settings screen: each threshold row's step dialog is bounded and stepped by
 * its gauge and stores the value in SI units, and the gauge item starts alerting once the live
 * reading reaches that threshold. The second test switches to US units and shows values displayed
 * in mph and °F but stored back in km/h and whole °C. The current reading is the hub's shared
 * SensorData, so After zeroes the fields the tests set.
 */
package jp.co.weltavio.app.Carscope.setting;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static jp.co.weltavio.app.Carscope.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarscopeWarningSettingTest {
	final AppSettings settings = AppSettings.getInstance();

	@Before
	public void preferences() {
		settings.reloadPreferences();
	}

	@After
	public void noReading() {
		reading().setSpeed(0);
		reading().setEngineSpeed(0);
		reading().setEgOilTemp(0);
	}

	static SensorData reading() {
		return DataHub.getInstance().getCurrentReading();
	}

	CarscopeWarningSetting open() {
		return Robolectric.buildActivity(CarscopeWarningSetting.class).setup().get();
	}

	@Test
	public void rowsStoreTheirThresholdAndTheGaugeFlashesAtIt() {
		CarscopeWarningSetting screen = open();
		// There is one row per warning threshold.
		assertEquals(16, screen.getAdapter().getCount());

		// Stepped and bounded by the gauge: 100 rpm steps up to the meter's 9000.
		tap(screen, R.string.REVOLUTION);
		// A single step up reaches the 9000 cap, and two steps down from there give 8800 at 100
		// rpm a step.
		step(R.id.increment, 1);
		assertEquals("9000rpm", shown());
		step(R.id.decrement, 2);
		press(BUTTON_POSITIVE);
		assertEquals(8800f, settings.getWarningRev(), 0f);
		assertEquals("8800rpm", value(screen, R.string.REVOLUTION));
		// Gauge item 1 alerts from the threshold itself: 8799 is below it and 8800 alerts.
		reading().setEngineSpeed(8799);
		assertFalse(ItemRegistry.getInstance().getItem(1).hasAlert());
		reading().setEngineSpeed(8800);
		assertTrue(ItemRegistry.getInstance().getItem(1).hasAlert());

		tap(screen, R.string.IN_MANI);
		step(R.id.increment, 1);
		press(BUTTON_POSITIVE);
		// One step up lands on 1.55 bar, compared with a small tolerance because the value is a
		// float.
		assertEquals(1.55f, settings.getWarningInMani(), 1e-4f);
		assertEquals("1.55bar", value(screen, R.string.IN_MANI));

		tap(screen, R.string.WATER_TEMP);
		// OK without any step stores the shown default, 120.
		press(BUTTON_POSITIVE);
		assertEquals(120f, settings.getWarningWater(), 0f);
		assertEquals("120°C", value(screen, R.string.WATER_TEMP));
	}

	@Test
	public void usUnitsAreShownAndStoredBackInSi() {
		// Unit type 1 is set before the screen opens so its rows are built in US units.
		settings.setUnitType(1);
		CarscopeWarningSetting screen = open();
		// 93mph and 248°F are the stored km/h speed and 120 °C, converted and rounded.
		assertEquals("93mph", value(screen, R.string.SPEED));
		assertEquals("248°F", value(screen, R.string.WATER_TEMP));
		assertEquals("248°F", value(screen, R.string.EG_OIL_TEMP));

		tap(screen, R.string.SPEED);
		step(R.id.increment, 1);
		press(BUTTON_POSITIVE);
		// 94 mph is about 151.3 km/h, so gauge item 0 stays quiet at 151 and alerts at 152.
		assertEquals(UnitUtils.milesToKm(94), settings.getWarningSpeed(), 1e-3f);
		reading().setSpeed(151);
		assertFalse(ItemRegistry.getInstance().getItem(0).hasAlert());
		reading().setSpeed(152);
		assertTrue(ItemRegistry.getInstance().getItem(0).hasAlert());

		// OK as shown keeps the stored Celsius; each step up is one shown °F.
		tap(screen, R.string.WATER_TEMP);
		// OK on the shown 248°F leaves the stored Celsius unchanged.
		press(BUTTON_POSITIVE);
		assertEquals(120f, settings.getWarningWater(), 0f);
		tap(screen, R.string.WATER_TEMP);
		step(R.id.increment, 1);
		assertEquals("249°F", shown());
		step(R.id.increment, 1);
		assertEquals("250°F", shown());
		press(BUTTON_POSITIVE);
		// 250 °F is 121.1 °C, and 121 is what gets stored.
		assertEquals(121f, settings.getWarningWater(), 0f);

		tap(screen, R.string.EG_OIL_TEMP);
		step(R.id.increment, 2);
		press(BUTTON_POSITIVE);
		assertEquals("250°F", value(screen, R.string.EG_OIL_TEMP));
		// Two steps on the oil row also give 250 °F and 121 °C, and gauge item 20 alerts at 121
		// but not at 120.
		assertEquals(121f, settings.getWarningEgOilTemp(), 0f);
		reading().setEgOilTemp(120);
		assertFalse(ItemRegistry.getInstance().getItem(20).hasAlert());
		reading().setEgOilTemp(121);
		assertTrue(ItemRegistry.getInstance().getItem(20).hasAlert());

		// A new screen reads the stored 151.3 km/h back as 94 mph.
		screen = open();
		assertEquals("94mph", value(screen, R.string.SPEED));
		// Once back on metric, a freshly opened screen shows the stored Celsius.
		settings.setUnitType(0);
		assertEquals("121°C", value(open(), R.string.EG_OIL_TEMP));
	}
}
