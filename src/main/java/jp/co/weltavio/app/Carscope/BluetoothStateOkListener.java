/*
 * Positive-button handler for the Bluetooth state error alert: it reaches the connect activity
 * through the owning dismiss listener and finishes it with result 4096.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class BluetoothStateOkListener implements DialogInterface.OnClickListener {
	private final BluetoothStateDismissListener parent;

	BluetoothStateOkListener(BluetoothStateDismissListener p) {
		parent = p;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		parent.dialog.setResult(4096);
		parent.dialog.finish();
	}
}
