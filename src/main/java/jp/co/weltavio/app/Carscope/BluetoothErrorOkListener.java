/*
 * Positive-button handler for the Bluetooth error alert: it reaches the connect activity through
 * the owning dismiss listener and finishes it with result 4096.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class BluetoothErrorOkListener implements DialogInterface.OnClickListener {
	private final BluetoothDismissListener parent;

	BluetoothErrorOkListener(BluetoothDismissListener p) {
		parent = p;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		parent.connectDialog.setResult(4096);
		parent.connectDialog.finish();
	}
}
