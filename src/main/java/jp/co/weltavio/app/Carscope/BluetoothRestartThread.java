/*
 * Restarts the default Bluetooth adapter on a background thread. It disables the adapter and waits
 * until it is off and not turning off, then enables it and waits until it is on and not turning
 * on, then dismisses the progress dialog.
 */
package jp.co.weltavio.app.Carscope;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;

final class BluetoothRestartThread extends Thread {
	final CarscopeConnectDialog dialog;
	private final ProgressDialog progress;

	BluetoothRestartThread(CarscopeConnectDialog d, ProgressDialog p) {
		super();
		dialog = d;
		progress = p;
	}

	@Override
	public final void run() {
		BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
		bAdapter.disable();
		long startTime = System.currentTimeMillis();
		// Each wait has its own 10000 ms cap, so a run lasts at most about 20 seconds before the
		// dismissal.
		while (bAdapter.isEnabled() || bAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
			if (System.currentTimeMillis() - startTime > 10000) {
				break;
			}
		}
		bAdapter.enable();
		startTime = System.currentTimeMillis();
		while (!bAdapter.isEnabled() || bAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
			if (System.currentTimeMillis() - startTime > 10000) {
				break;
			}
		}
		progress.dismiss();
	}
}
