package jp.co.weltavio.app.Carscope;

import static jp.co.weltavio.app.Carscope.ObBridgeDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.co.weltavio.app.Carscope.common.AppLifecycle;
import jp.co.weltavio.app.Carscope.common.CarscopeService;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.record.CarscopeRecordList;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;

/** The meter's connection checks, the dialogs they open and what each answer does. */
@RunWith(RobolectricTestRunner.class)
public class ConnectDialogTest {
	static final String ADDRESS = "00:11:22:33:44:55";

	final AppSettings settings = AppSettings.getInstance();
	final ObdConnection obd = ObdConnection.getInstance();
	final List<ActivityController<?>> opened = new ArrayList<>();
	ServiceController<CarscopeService> service;
	CarscopeIntegration meter;

	@Before
	public void pairAdapter() {
		settings.reloadPreferences();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BluetoothDevice adapter = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(adapter).setName("OBDII");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(adapter));
	}

	/** The application's service (it binds ObBridge if installed) and its start, then the meter. */
	void startApp() {
		service = Robolectric.buildService(CarscopeService.class).create().bind();
		await(() -> obd.getLastStatus() != -104);
		AppLifecycle.getInstance().init();
		meter = open(CarscopeIntegration.class, new Intent());
	}

	@After
	public void stopApp() {
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
		AppLifecycle.getInstance().finalize();
		if (service != null)
			service.unbind().destroy();
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
		opened.add(c);
		return c.get();
	}

	/** The next screen the meter opens for a result: of that class, with that request code. */
	<T extends Activity> T next(Class<T> type, int requestCode) {
		IntentForResult r = next();
		assertEquals(type.getName(), r.intent.getComponent().getClassName());
		assertEquals(requestCode, r.requestCode);
		return open(type, r.intent);
	}

	IntentForResult next() {
		IntentForResult[] r = { null };
		await(() -> (r[0] = shadowOf(meter).getNextStartedActivityForResult()) != null && r[0].requestCode >= 0);
		shadowOf(meter).clearNextStartedActivities();
		return r[0];
	}

	/**
	 * The link comes up. Until it does, the state reads disconnected, so the meter may have opened
	 * a dialog meanwhile: it closes itself now (4103).
	 */
	void connected() {
		await(() -> obd.isReady() && obd.getState() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult r = shadowOf(meter).getNextStartedActivityForResult();
		if (r != null)
			shadowOf(meter).callOnActivityResult(r.requestCode, 4103, null);
	}

	/** A connect attempt (state connecting) that fails with no ObBridge to link the adapter; the dialog the meter opens. */
	CarscopeConnectDialog attempted() {
		await(() -> obd.getState() == 1);
		obd.onStatus(1, -1);
		return open(CarscopeConnectDialog.class, next().intent);
	}

	/** The connection dialog of that type (its request code), showing that message. */
	CarscopeConnectDialog dialog(int type, int message) {
		CarscopeConnectDialog d = next(CarscopeConnectDialog.class, type);
		assertEquals(d.getString(message), ((TextView) d.findViewById(R.id.TextViewMessage)).getText().toString());
		return d;
	}

	static void press(Activity a, int label) {
		Button b = StartCheckTest.button(a.getWindow().getDecorView(), a.getString(label));
		assertTrue(a.getString(label), b.isEnabled());
		b.performClick();
	}

	/** Once the dialog closes, the meter gets its result. */
	void answer(Activity d, int requestCode) {
		await(d::isFinishing);
		shadowOf(meter).callOnActivityResult(requestCode, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	/** Answers the alert showing, which must have that message. */
	static void alert(Activity a, int message, int button) {
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(a.getString(message), shadowOf(alert).getMessage().toString());
		alert.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachConnectionStateOpensItsDialogAndEachAnswerActs() throws Exception {
		ObBridgeBinder bridge = ObBridgeDevice.install(13);
		bridge.setSupportedMask(1);
		startApp();

		// Bluetooth off: OK turns it on.
		CarscopeConnectDialog enable = dialog(1, R.string.BLUETOOTH_ENABLE);
		press(enable, android.R.string.ok);
		answer(enable, 1);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

		// No adapter saved: the paired devices, pairing help leading to the system's Bluetooth
		// settings; the one picked is saved and connected.
		CarscopeDeviceListDialog list = next(CarscopeDeviceListDialog.class, 0);
		press(list, R.string.PAIRING);
		alert(list, R.string.BT_PAIRING_INFORMATION, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
		ListView rows = list.findViewById(R.id.paired_devices);
		assertEquals(1, rows.getCount());
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		answer(list, 0);
		assertEquals(ADDRESS, settings.getDeviceAddress());
		connected();

		// The adapter stops: the drive has ended, its record can be shown.
		bridge.stop();
		CarscopeConnectDialog ended = dialog(3, R.string.STOP_DRIVING);
		await(() -> ended.findViewById(R.id.Button3).isEnabled());
		press(ended, R.string.SHOW_HISTORY);
		answer(ended, 3);
		IntentForResult history = next();
		assertEquals(CarscopeRecordList.class.getName(), history.intent.getComponent().getClassName());
		// no check while the list is in front; they go on once it closes
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20L);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(null, shadowOf(meter).getNextStartedActivityForResult());
		shadowOf(meter).callOnActivityResult(history.requestCode, Activity.RESULT_CANCELED, null);

		// Reconnect.
		CarscopeConnectDialog again = dialog(3, R.string.STOP_DRIVING);
		press(again, R.string.RECONNECT);
		answer(again, 3);
		connected();

		// Quit, once confirmed.
		bridge.stop();
		CarscopeConnectDialog quit = dialog(3, R.string.STOP_DRIVING);
		press(quit, R.string.QUIT);
		alert(quit, R.string.QUIT_CONFIRMATION, DialogInterface.BUTTON_POSITIVE);
		answer(quit, 3);
		assertTrue(meter.isFinishing());
	}

	/** The adapter reports the error; the open dialog closes as it does once the state moves on. */
	CarscopeConnectDialog error(CarscopeConnectDialog open, int code, int type, int message) {
		obd.onStatus(3, code);
		shadowOf(meter).callOnActivityResult(open.dialogType, 4103, null);
		return dialog(type, message);
	}

	@Test
	public void eachErrorOpensItsMessageAndItsAnswersAct() {
		// No ObBridge here: each connect attempt fails; the codes are reported as the bridge would.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		settings.setDevice("66:77:88:99:AA:BB", "OLD");
		startApp();
		CarscopeConnectDialog d = attempted();
		int[][] cases = { { -205, 8, R.string.FATAL_ERROR_MESSAGE }, { 0, 4, R.string.END_CONNECT },
				{ -203, 7, R.string.RESPONSE_ERROR_MESSAGE }, { -204, 8, R.string.FATAL_ERROR_MESSAGE },
				{ -201, 5, R.string.BT_CONNECT_ERROR } };
		for (int[] c : cases)
			d = error(d, c[0], c[1], c[2]);

		// Reconnect with Bluetooth reset: it comes back on, then a connect attempt.
		press(d, R.string.RECONNECT_WITH_BT_RESET);
		answer(d, 5);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

		// Device setting: the adapter picked from the list is saved, then a connect attempt.
		d = error(attempted(), -201, 5, R.string.BT_CONNECT_ERROR);
		press(d, R.string.SHOW_DEVICE_SETTING);
		answer(d, 5);
		CarscopeDeviceListDialog list = next(CarscopeDeviceListDialog.class, 0);
		ListView rows = list.findViewById(R.id.paired_devices);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		answer(list, 0);
		assertEquals(ADDRESS, settings.getDeviceAddress());

		// Car type setting: the one chosen is saved, then a connect attempt.
		d = error(attempted(), -202, 6, R.string.PROTOCOL_ERROR);
		press(d, R.string.SHOW_CAR_TYPE_SETTING);
		answer(d, 6);
		AlertDialog carType = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(carType).clickOnItem(2);
		carType.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, settings.getProtocolType());

		// Data had come: the drive has ended, whatever the code.
		d = attempted();
		obd.onStatus(4, 0);
		shadowOf(meter).callOnActivityResult(d.dialogType, 4103, null);
		dialog(3, R.string.STOP_DRIVING);

		// Connecting: a reconnect while the link is up, through the link's drop and the new attempt;
		// the dialog closes once that attempt fails.
		obd.onStatus(1, 0);
		obd.reconnect();
		shadowOf(meter).callOnActivityResult(3, 4103, null);
		d = dialog(2, R.string.CONNECTING_MESSAGE);
		obd.onStatus(1, -1);
		await(() -> obd.getState() == 1);
		obd.onStatus(1, -1);
		answer(d, 2);
		assertEquals(4103, shadowOf(d).getResultCode());
	}

	@Test
	public void untouchedDialogsCloseAfterThreeAndFiveMinutes() throws InterruptedException {
		// Bluetooth off, so only the user or the clock closes it: three minutes after the last key.
		CarscopeConnectDialog enable = open(CarscopeConnectDialog.class, new Intent());
		long key = System.currentTimeMillis();
		enable.lastTouchTime -= 100000;
		enable.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(enable.lastTouchTime >= key);
		enable.lastTouchTime -= 178000;
		Thread.sleep(600);
		assertFalse(enable.isFinishing());
		enable.lastTouchTime -= 3000;
		await(enable::isFinishing);
		assertEquals(4097, shadowOf(enable).getResultCode());

		// The device list the meter opens: five minutes.
		CarscopeDeviceListDialog list = open(CarscopeDeviceListDialog.class, new Intent().putExtra("LaunchMode", 1));
		list.lastTouchTime -= 297000;
		Thread.sleep(1100);
		assertFalse(list.isFinishing());
		list.lastTouchTime -= 4000;
		await(list::isFinishing);
		assertEquals(4097, shadowOf(list).getResultCode());
	}
}
