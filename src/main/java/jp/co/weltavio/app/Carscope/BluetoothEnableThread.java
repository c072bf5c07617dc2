/*
 * Turns the default Bluetooth adapter on from a background thread and loops until it reports
 * enabled and is no longer turning on, or until 10 seconds pass. Then it dismisses the given
 * progress dialog.
 */
package jp.co.weltavio.app.Carscope;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;

final class BluetoothEnableThread extends Thread {
	final CarscopeConnectDialog dialog;
	private final ProgressDialog progress;

	BluetoothEnableThread(CarscopeConnectDialog d, ProgressDialog p) {
		super();
		dialog = d;
		progress = p;
	}

	@Override
	public final void run() {
		BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
		bAdapter.enable();
		long startTime = System.currentTimeMillis();
		while (!bAdapter.isEnabled() || bAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
			// The 10000 ms cap ends the wait even if the adapter never finishes turning on, so the
			// progress dialog is still dismissed.
			if (System.currentTimeMillis() - startTime > 10000) {
				break;
			}
		}
		progress.dismiss();
	}
}
