/*
 * Timer task that closes the device-list screen with result 4097 once more than 300000 ms (five
 * minutes) have passed since its lastTouchTime. A run that finds less time elapsed does nothing.
 */
package jp.co.weltavio.app.Carscope;

import java.util.TimerTask;

/**
 * Bluetooth接続リスト画面の操作タイムアウト判定
 */
final class DeviceListTimeoutTask extends TimerTask {

	final CarscopeDeviceListDialog dialog;

	DeviceListTimeoutTask(CarscopeDeviceListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// ----------------------------------------------------------
		// check for timeout (5分).
		long elapsed = System.currentTimeMillis() - dialog.lastTouchTime;
		// The comparison is strict; for example, lastTouchTime 0 closes at 300001 but not at
		// exactly 300000.
		if (elapsed > 300000L) {
			dialog.setResult(4097);
			dialog.finish();
		}
		// ----------------------------------------------------------
	}

}
