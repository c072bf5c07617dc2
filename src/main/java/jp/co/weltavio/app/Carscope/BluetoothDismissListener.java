/*
 * When the dialog is dismissed, finishes the connect activity with result 4096 if the default
 * Bluetooth adapter is on. Otherwise it shows an error alert whose button, through
 * BluetoothErrorOkListener, finishes it with the same result.
 */
package jp.co.weltavio.app.Carscope;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

final class BluetoothDismissListener implements DialogInterface.OnDismissListener {
	final CarscopeConnectDialog connectDialog;

	BluetoothDismissListener(CarscopeConnectDialog c) {
		connectDialog = c;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			connectDialog.setResult(4096);
			connectDialog.finish();
		} else {
			// The alert cannot be cancelled, so its button is the only way out, and the activity
			// ends with 4096 either way.
			new AlertDialog.Builder(connectDialog)
					.setMessage(connectDialog.getResources().getString(R.string.BLUETOOTH_ENABLE_ERROR))
					.setCancelable(false)
					.setPositiveButton(connectDialog.getResources().getString(android.R.string.yes), new BluetoothErrorOkListener(this)).show();
		}
	}
}
