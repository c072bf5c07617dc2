/*
 * Drives the idle screen through the drive-state callback that a navi host would call. While
 * driving, BACK is consumed and the overlay stays hidden; once stopped, the overlay shows and BACK
 * finishes the activity. It also checks that the hidden meter button starts CarscopeStartCheck
 * with launch type 1.
 */
package jp.co.weltavio.app.Carscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sellevia.android.appmgr.service.ISelleviaCallback;
import com.sellevia.android.appmgr.service.ISelleviaCallbackProxy;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CarscopeNoOperationActivityTest {

	@Test
	public void driveStateFromTheNaviBlocksBackWhileDriving() throws Exception {
		ActivityController<CarscopeNoOperationActivity> controller = Robolectric.buildActivity(CarscopeNoOperationActivity.class).setup();
		CarscopeNoOperationActivity idle = controller.get();
		// Nothing hands the callback to a navi host here, so the test takes the host's part on its binder.
		Field callback = CarscopeNaviBaseActivity.class.getDeclaredField("prs");
		callback.setAccessible(true);
		// Events are sent through the callback's binder, as a host in another process would send
		// them, rather than by a direct method call.
		ISelleviaCallback host = new ISelleviaCallbackProxy(((ISelleviaCallback) callback.get(idle)).asBinder());

		host.onEvent(0, 0, 0, new int[0], ""); // driving
		// Runs the work the callback posted to the main thread before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// true means the screen consumed the key while driving.
		assertTrue(idle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(idle.isFinishing());
		assertEquals(View.GONE, idle.overlayView.getVisibility());

		host.onEvent(1, 0, 0, null, null); // stopped: the overlay covers the screen, BACK works
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, idle.overlayView.getVisibility());
		idle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(idle.isFinishing());

		// No adapter connected: the meter button keeps its place hidden; it opens the meters through the start
		View meter = idle.findViewById(R.id.ButtonMeter);
		// INVISIBLE, unlike GONE, keeps the button's space in the layout.
		assertEquals(View.INVISIBLE, meter.getVisibility());
		meter.performClick();
		Intent started = shadowOf(idle).getNextStartedActivity();
		assertEquals(CarscopeStartCheck.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("KeyLaunchType", 0));
		// Ends the activity's lifecycle so it does not outlive this test.
		controller.pause().stop().destroy();
	}
}
