package jp.co.weltavio.app.Carscope.common;

import static jp.co.weltavio.app.Carscope.ObBridgeDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import jp.co.weltavio.app.Carscope.CarscopeDummyActivity;
import jp.co.weltavio.app.Carscope.ObBridgeDevice;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ObdConnectionTest {
	static final String ADDRESS = "00:11:22:33:44:55", OTHER = "66:77:88:99:AA:BB";

	final AppSettings settings = AppSettings.getInstance();
	final ObdConnection obd = ObdConnection.getInstance();
	ObBridgeBinder bridge;
	ServiceController<CarscopeService> service;

	@Before
	public void startApp() {
		settings.reloadPreferences();
		settings.setProtocolType(2);
		bridge = ObBridgeDevice.install(13);
		bridge.setSupportedMask(1);
		// The application binds its service: the notification shows and ObBridge is bound.
		service = Robolectric.buildService(CarscopeService.class).create().bind();
		await(() -> obd.getLastStatus() == 0);
	}

	@After
	public void stopApp() {
		AppLifecycle.getInstance().finalize();
		await(() -> obd.getState() == 0);
		service.unbind().destroy();
	}

	Notification notification() {
		NotificationManager nm = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(R.string.APP_NAME);
	}

	String notice() {
		return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void savedAdapterConnectsAndTheNotificationFollows() throws Exception {
		settings.setDevice(ADDRESS, "OBD");
		assertEquals("Disconnected", notice());
		AppLifecycle.getInstance().init();
		await(obd::isConnected);
		assertEquals(2, bridge.getSentInt());
		assertEquals(ADDRESS, bridge.getSentString());
		await(obd::isReady);
		assertTrue(bridge.isRunning());
		await(() -> notice().equals("Connected [GT-R]"));

		// Tapping it opens the activity that brings the app forward and closes at once.
		notification().contentIntent.send();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CarscopeDummyActivity.class.getName(), tap.getComponent().getClassName());
		// As the platform does, it is started only if it did not finish in onCreate.
		ActivityController<CarscopeDummyActivity> dummy = Robolectric.buildActivity(CarscopeDummyActivity.class, tap).create();
		if (!dummy.get().isFinishing()) dummy.start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, dummy.get().getRequestedOrientation());
		assertTrue(dummy.get().isFinishing());

		AppLifecycle.getInstance().finalize();
		assertFalse(bridge.isRunning());
		await(() -> notice().equals("Disconnected"));
	}

	@Test
	public void reconnectRestartsAtOnceOrAfterTheLinkIsDropped() {
		// No adapter chosen: nothing connects (its connect thread ends before an adapter is chosen below).
		AppLifecycle.getInstance().init();
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ConnectThread));
		assertEquals(0, obd.getState());

		// An adapter that can't be linked (the service's -401): its own error is what stays.
		settings.setDevice(ADDRESS, "OBD");
		bridge.setError(-401);
		obd.reconnect();
		await(() -> obd.getErrorCode() == -201 && obd.getState() == 0);
		assertFalse(bridge.isRunning());

		// Disconnected: the connect thread starts again at once.
		bridge.setError(0);
		obd.reconnect();
		await(obd::isConnected);

		// Connected: the link is dropped first; the new adapter is connected once that is reported.
		settings.setDevice(OTHER, "OBD2");
		obd.reconnect();
		await(() -> obd.isConnected() && OTHER.equals(bridge.getSentString()));
		assertEquals(2, obd.getState());
	}
}
