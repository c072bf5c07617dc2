/*
 * Checks that the integration screen draws the current speed with its unit, follows a new speed
 * value, and shows the same in the new design.
 */
package jp.co.weltavio.app.Carscope;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarscopeIntegrationTest {

	@After
	public void tearDown() {
		MeterStand.close();
	}

	@Test
	public void drawsTheCurrentSpeedInBothDesigns() {
		MeterStand stand = new MeterStand(false, 0).connect(1, 80, 2, 3000);
		MeterStand.Surface surface = MeterStand.start(CarscopeIntegration.class);
		surface.shows("80", "km/h");
		// Item 1 is speed in the connect pairs, so 57 replaces 80.
		stand.bridge.setValue(1, 57);
		surface.shows("57");

		jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().setNewDesign(true);
		MeterStand.start(CarscopeIntegration.class).shows("57", "km/h");
	}
}
