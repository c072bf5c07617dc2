/*
 * Checks the economy screen's average against a fake car in both designs and both unit types: 1.6
 * km/L becomes 3.8 mpg, with distance in miles.
 */
package jp.co.weltavio.app.Carscope;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarscopeEcoTest {

	@After
	public void tearDown() {
		MeterStand.close();
	}

	/** 20 m/s on 3000 rpm and 30 ms injections: 1.6 km/L. */
	@Test
	public void drawsTheAverageEconomyInTheUnitSet() {
		// 72 km/h for item 1 is the 20 m/s of the note above.
		new MeterStand(false, 0).connect(1, 72, 2, 3000, 18, 30000);
		MeterStand.start(CarscopeEco.class).shows("1.6", "km/L", "km");
		AppSettings.getInstance().setNewDesign(true);
		AppSettings.getInstance().setUnitType(1);
		MeterStand.start(CarscopeEco.class).shows("3.8", "mpg", "mi");
	}
}
