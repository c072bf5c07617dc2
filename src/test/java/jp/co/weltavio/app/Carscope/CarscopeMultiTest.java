/*
 * Checks that the multi-bar screen shows the ignition-timing label and the value of each item the
 * fake car reports, in both the old and the new design.
 */
package jp.co.weltavio.app.Carscope;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarscopeMultiTest {

	@After
	public void tearDown() {
		MeterStand.close();
	}

	@Test
	public void drawsABarReadoutForEachItemTheCarGivesInBothDesigns() {
		CarscopeCustomTest.connect(new MeterStand(false, 0));
		MeterStand.start(CarscopeMulti.class).shows("Ignition timing", "17", "91", "3150", "73");
		AppSettings.getInstance().setNewDesign(true);
		MeterStand.start(CarscopeMulti.class).shows("Ignition timing", "17", "91", "3150", "73");
	}
}
