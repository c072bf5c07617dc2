/*
 * Checks gauge items from the ItemRegistry singleton against AppSettings. It covers their
 * formatted value, unit and range under each unit type and scale mode, and their warning alert,
 * which reads DataHub's current sample.
 */
package jp.co.weltavio.app.Carscope.gauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaugeItemsTest {
	final AppSettings settings = AppSettings.getInstance();
	final ItemRegistry items = ItemRegistry.getInstance();
	/**
	 * This is the hub's live sample. Setting its fields directly is what hasAlert reads, so
	 * tearDown sets them back to 0.
	 */
	final SensorData current = DataHub.getInstance().getCurrentReading();

	@Before
	public void setUp() {
		settings.reloadPreferences();
		items.initAll();
	}

	@After
	public void tearDown() {
		current.setSpeed(0);
		current.setO2Volt1(0);
		settings.clearAll();
	}

	@Test
	public void unitTypeAndScaleModeSetValueUnitAndRange() {
		SensorData data = new SensorData();
		data.setSpeed(100); // km/h
		data.setWaterTemp(100); // °C
		GaugeRenderer speed = items.getItem(0), water = items.getItem(2);

		assertEquals("100", speed.formatReading(data));
		assertEquals("km/h", speed.getUnit());
		assertEquals(160, speed.getMaxValue(), 0);
		assertEquals(0, water.getMinValue(), 0);
		settings.setScaleMode(1); // sport
		assertEquals(240, speed.getMaxValue(), 0);
		assertEquals(80, water.getMinValue(), 0);
		settings.setScaleMode(2); // cold
		assertEquals(-20, water.getMinValue(), 0);
		assertEquals(120, water.getMaxValue(), 0);

		settings.setUnitType(1);
		// 100 km/h shows as 62 mph (100 / 1.609 ≈ 62.1, shown without the fraction).
		assertEquals("62", speed.formatReading(data));
		assertEquals("mph", speed.getUnit());
		assertEquals(160, speed.getMaxValue(), 0);
		// 100 °C converts to 212 °F, and the top of the water gauge's range moves to 260.
		assertEquals(212, water.convertReading(data), 0);
		assertEquals(260, water.getMaxValue(), 0);
		settings.setScaleMode(0);
		// In mph the speed range depends on the scale mode: 120 in mode 0 and 160 in mode 2.
		assertEquals(120, speed.getMaxValue(), 0);
	}

	@Test
	public void aReadingAtItsWarningThresholdAlerts() {
		GaugeRenderer speed = items.getItem(0), o2 = items.getItem(13);
		settings.setWarningSpeed(120);
		current.setSpeed(119);
		assertFalse(speed.hasAlert());
		current.setSpeed(120);
		// The threshold is inclusive: 119 raises no alert, while 120 does.
		assertTrue(speed.hasAlert());
		// the US unit shows miles, the threshold stays in km/h
		settings.setUnitType(1);
		assertTrue(speed.hasAlert());

		// O2 voltage comes in mV, its threshold in V
		settings.setWarningO2Volt(0.8f);
		current.setO2Volt1(799);
		assertFalse(o2.hasAlert());
		current.setO2Volt1(800);
		// 799 mV is below 0.8 V, and 800 mV reaches it.
		assertTrue(o2.hasAlert());
	}
}
