/*
 * When the dialog is dismissed, checks that the default Bluetooth adapter is enabled and in
 * neither transition state. If so, it finishes the connect activity with result 4096. Otherwise it
 * shows a non-cancelable error alert whose button, via BluetoothStateOkListener, finishes it with
 * 4096.
 */
package jp.co.weltavio.app.Carscope;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

final class BluetoothStateDismissListener implements DialogInterface.OnDismissListener {
	final CarscopeConnectDialog dialog;

	BluetoothStateDismissListener(CarscopeConnectDialog d) {
		dialog = d;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
		// Stricter than a plain isEnabled check: an adapter still turning on or off counts as not
		// ready and gets the error alert.
		if (bAdapter.isEnabled() && bAdapter.getState() != BluetoothAdapter.STATE_TURNING_OFF
				&& bAdapter.getState() != BluetoothAdapter.STATE_TURNING_ON) {
			dialog.setResult(4096);
			dialog.finish();
		} else {
			new AlertDialog.Builder(dialog)
					.setMessage(dialog.getResources().getString(R.string.BLUETOOTH_ENABLE_ERROR))
					.setCancelable(false)
					.setPositiveButton(dialog.getResources().getString(android.R.string.yes), new BluetoothStateOkListener(this)).show();
		}
	}
}
