/*
 * Drives the launcher activity through its start-up checks under Robolectric. Before each test the
 * settings singleton is reloaded, an ObBridge at version 13 is installed and the app's service is
 * created, and the test waits until the connection status reads 0. Each check the launcher starts
 * for a result is built by hand as a CarscopeStartCheckDialog. The test clicks a button found by
 * its label and hands the dialog's result code back with receiveResult, after which the launcher
 * asks for its next check or screen. Teardown resets app-wide state first, then destroys the
 * launcher (if one was built) and the service.
 */
package jp.co.weltavio.app.Carscope;

import static jp.co.weltavio.app.Carscope.ObBridgeDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.co.weltavio.app.Carscope.chart.CarscopeCarChart;
import jp.co.weltavio.app.Carscope.common.AppLifecycle;
import jp.co.weltavio.app.Carscope.common.CarscopeService;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartCheckTest {
	/**
	 * A singleton shared by every test, so startApp reloads it and stopApp puts the mode back to
	 * 0.
	 */
	final AppSettings settings = AppSettings.getInstance();
	ServiceController<CarscopeService> service;
	ActivityController<CarscopeStartCheck> launcher;

	@Before
	public void startApp() {
		settings.reloadPreferences();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ObBridgeDevice.install(13);
		// The application's bind creates the service, which binds ObBridge.
		service = Robolectric.buildService(CarscopeService.class).create();
		// Launching before this holds would let the launcher see an earlier connection status.
		await(() -> ObdConnection.getInstance().getLastStatus() == 0);
	}

	@After
	public void stopApp() {
		AppLifecycle.getInstance().finalize();
		settings.setCurrentMode(0);
		// Null when a test never launched; otherwise only the last launcher built is destroyed
		// here, since each launch overwrites the field.
		if (launcher != null)
			launcher.destroy();
		service.destroy();
	}

	/** The launcher activity, its wait skipped by a touch as the user may do. */
	CarscopeStartCheck launch() {
		launch(launchIntent());
		launcher.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return launcher.get();
	}

	Intent launchIntent() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Fails early if the manifest's launcher is no longer CarscopeStartCheck.
		assertEquals(CarscopeStartCheck.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	CarscopeStartCheck launch(Intent intent) {
		// setup runs create, start and resume; the controller is kept so stopApp can destroy it.
		launcher = Robolectric.buildActivity(CarscopeStartCheck.class, intent).setup();
		return launcher.get();
	}

	/** Opens the check the launcher asked for; its phase is the request code. */
	CarscopeStartCheckDialog open(IntentForResult next) {
		assertEquals(CarscopeStartCheckDialog.class.getName(), next.intent.getComponent().getClassName());
		// The -1 default makes a missing phase extra fail against any real request code.
		assertEquals(next.requestCode, next.intent.getIntExtra("ExtraKeyStartCheckPhase", -1));
		return Robolectric.buildActivity(CarscopeStartCheckDialog.class, next.intent).setup().get();
	}

	/** Answers the open check with the button of that label and hands its result back. */
	int answer(CarscopeStartCheck check, String label) {
		// Expects exactly one pending start; if none is pending, open fails on a null.
		return answer(check, shadowOf(check).getNextStartedActivityForResult(), label);
	}

	int answer(CarscopeStartCheck check, IntentForResult next, String label) {
		CarscopeStartCheckDialog dialog = open(next);
		button(dialog.getWindow().getDecorView(), label).performClick();
		assertTrue(dialog.isFinishing());
		// The result goes back with null data, just as the dialog set it. The request code is
		// returned so the caller can check which phase was answered.
		shadowOf(check).receiveResult(next.intent, shadowOf(dialog).getResultCode(), null);
		return next.requestCode;
	}

	static Button button(View v, String label) {
		// Depth-first in child order; the first shown button whose text equals the label wins.
		// Labels are compared as displayed text, so they follow the string resources. A null
		// result makes the caller's performClick throw.
		if (v instanceof Button && v.isShown() && ((Button) v).getText().toString().equals(label))
			return (Button) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), label);
			if (b != null)
				return b;
		}
		return null;
	}

	@Test
	public void firstRunAsksForTheLicenceThenOpensTheChart() {
		CarscopeStartCheck check = launch();
		IntentForResult next = shadowOf(check).getNextStartedActivityForResult();
		assertEquals(1, next.requestCode);
		CarscopeStartCheckDialog eula = open(next);
		Button agree = button(eula.getWindow().getDecorView(), "Agree");
		// Agree stays disabled until the checkbox is ticked below.
		assertFalse(agree.isEnabled());

		// Disagree asks to quit; No stays on the licence.
		button(eula.getWindow().getDecorView(), "Disagree").performClick();
		AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(eula.getString(R.string.QUIT_CONFIRMATION), shadowOf(quit).getMessage());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(eula.isFinishing());

		eula.findViewById(R.id.CheckBoxAgree).performClick();
		assertTrue(agree.isEnabled());
		agree.performClick();
		// Without this hand-back the launcher never learns the licence was accepted and starts no
		// further check.
		shadowOf(check).receiveResult(next.intent, shadowOf(eula).getResultCode(), null);
		assertTrue(settings.isLicenseShown());

		// The other first-run checks: hardware notice, bug-report consent, what's new.
		assertEquals(2, answer(check, "OK"));
		// Answering Send is what turns on the bug-report setting asserted at the end.
		assertEquals(10, answer(check, "Send"));
		assertEquals(14, answer(check, "OK"));
		// After the last check the chart is started with a plain start rather than one for a
		// result, and the launcher finishes.
		assertEquals(CarscopeCarChart.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		assertTrue(check.isFinishing());
		assertTrue(settings.isBugReportEnabled());
	}

	@Test
	public void eachServiceStatusOpensItsCheck() {
		// With these three flags already set, the test expects the first check to depend only on
		// the connection status.
		settings.setLicenseShown();
		settings.setEnLicenseShown();
		settings.setHwNecessityShown();
		// not installed, timed out (no answer yet), old, failed; connected goes on to the next check
		int[][] cases = { { -101, 3 }, { -104, 4 }, { -102, 5 }, { -103, 6 }, { 0, 10 } };
		for (int[] c : cases) {
			ObdConnection.getInstance().onStatus(0, c[0]);
			CarscopeStartCheck check = launch();
			assertEquals("status " + c[0], c[1], shadowOf(check).getNextStartedActivityForResult().requestCode);
			// Each case gets a fresh launcher, so no pending starts from the last case are read.
			launcher.destroy();
		}

		// Not installed, quick start: after its wait the check opens once; Launch opens the market
		// page and the app ends.
		ObdConnection.getInstance().onStatus(0, -101);
		CarscopeStartCheck check = launch(launchIntent().putExtra("KeyLaunchType", 1));
		// The check here comes only after the quick-start wait. The loop idle then runs any
		// further queued work, so a second start would show up before the assertNull.
		await(() -> shadowOf(check).peekNextStartedActivityForResult() != null);
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult next = shadowOf(check).getNextStartedActivityForResult();
		assertNull("checked once", shadowOf(check).peekNextStartedActivityForResult());
		assertEquals(3, answer(check, next, "Launch"));
		// Answering Launch makes the launcher start a view of the ObBridge market page, then
		// finish.
		assertEquals("market://details?id=jp.co.weltavio.app.ObBridge", shadowOf(check).getNextStartedActivity().getDataString());
		assertTrue(check.isFinishing());
	}
}
