/*
 * Drives the meter screens the way a user does, on the stand MeterStand sets up: sweeps through
 * onTouchEvent, menu clicks and the back key. It then checks which screen was started, with what
 * transition, and what quitting left in settings, connection and drive records. Each test builds
 * its own stand, and tearDown closes it.
 */
package jp.co.weltavio.app.Carscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.record.CarscopeRecordList;
import jp.co.weltavio.app.Carscope.setting.CarscopeSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MeterNavigationTest {

	@After
	public void tearDown() {
		MeterStand.close();
	}

	/** A finger swept across the screen in 0.1 s. */
	static void swipe(Activity meter, float fromX, float toX) {
		// All events share the down time t, and event i is stamped t + 20i ms, so the last one,
		// the ACTION_UP, falls at 100 ms; from 100 to 700 the points run 100, 220, 340, 460, 580,
		// 700, all at y 240.
		long t = SystemClock.uptimeMillis();
		meter.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 240, 0));
		for (int i = 1; i <= 5; i++)
			meter.onTouchEvent(MotionEvent.obtain(t, t + i * 20, i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					fromX + (toX - fromX) * i / 5, 240, 0));
	}

	static String next(Activity meter) {
		// Takes the started intent off the shadow's queue, so each call reads a newly started
		// screen.
		return shadowOf(meter).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aSwipeBringsInTheNeighbourAndTheMenuOpensSettingsAndRecords() {
		new MeterStand(false, 0);
		Activity integration = MeterStand.start(CarscopeIntegration.class).activity;
		// A sweep to the right finishes the integration meter and brings in the custom meter from
		// the left; the opposite sweep on custom goes back to integration from the right.
		swipe(integration, 100, 700);
		assertEquals(CarscopeCustom.class.getName(), next(integration));
		assertTrue(integration.isFinishing());
		assertEquals(R.anim.activity_left_flick_enter, shadowOf(integration).getPendingTransitionEnterAnimationResourceId());

		Activity custom = MeterStand.start(CarscopeCustom.class).activity;
		swipe(custom, 700, 100);
		assertEquals(CarscopeIntegration.class.getName(), next(custom));
		assertEquals(R.anim.activity_right_flick_enter, shadowOf(custom).getPendingTransitionEnterAnimationResourceId());

		Activity eco = MeterStand.start(CarscopeEco.class).activity;
		swipe(eco, 100, 700); // nothing on its left
		assertFalse(eco.isFinishing());
		shadowOf(eco).clickMenuItem(R.string.MENU_SETTINGS);
		assertEquals(CarscopeSetting.class.getName(), next(eco));
		shadowOf(eco).clickMenuItem(R.string.SHOW_HISTORY);
		assertEquals(CarscopeRecordList.class.getName(), next(eco));
	}

	@Test
	public void quittingFromTheBackKeyEndsTheDrive() {
		// Item 1 gets value 60, so the supported mask is 1.
		new MeterStand(false, 0).connect(1, 60);
		Activity multi = MeterStand.start(CarscopeMulti.class).activity;
		multi.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(multi.isFinishing());
		assertEquals(2, jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getLastMeterId());
		assertFalse(ObdConnection.getInstance().isConnected());
		assertTrue(DataHub.getInstance().getDriveRecords().get(0).getEndTime() > 0);
	}
}
