/*
 * Follows the promotion mode's tour, in which each screen starts the next one on its own, from the
 * integration meter through custom, graph, multi, settings, eco and records to the start check.
 * When a realtime meter finishes, the next one is built and driven in its place; when it stays
 * open, a pause and resume act as the return from the screen it showed.
 */
package jp.co.weltavio.app.Carscope;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import jp.co.weltavio.app.Carscope.record.CarscopeRecordList;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.CarscopeSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PromotionTourTest {

	@After
	public void tearDown() {
		MeterStand.close();
	}

	/** Lets the screen's timed entries fire, each as if its delay had passed, until it starts another. */
	static String tour(CarscopeRealtimeActivityBase meter) {
		ObBridgeDevice.await(() -> {
			meter.resumeTime = 0;
			return shadowOf(meter).peekNextStartedActivity() != null;
		});
		// Peeking leaves the intent queued; this call takes it off, so the next tour waits for a
		// new start.
		return shadowOf(meter).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theTourGoesThroughEveryMeterBackToTheStart() throws Exception {
		AppSettings.getInstance().reloadPreferences();
		AppSettings.getInstance().setPromotionMode(true);
		ActivityController<? extends CarscopeRealtimeActivityBase> meter = Robolectric.buildActivity(CarscopeIntegration.class).setup();
		for (Class<?> next : new Class<?>[] { CarscopeCustom.class, CarscopeGraph.class, CarscopeMulti.class,
				CarscopeSetting.class, CarscopeEco.class, CarscopeRecordList.class, CarscopeStartCheck.class }) {
			assertEquals(next.getName(), tour(meter.get()));
			if (!meter.get().isFinishing()) {
				// back from the screen shown in between
				meter.pause().resume();
			} else if (CarscopeRealtimeActivityBase.class.isAssignableFrom(next)) {
				meter.pause().stop().destroy();
				meter = Robolectric.buildActivity(next.asSubclass(CarscopeRealtimeActivityBase.class)).setup();
			}
		}
		meter.pause().stop().destroy();
	}
}
