/*
 * Handles the OK button of the pairing guidance alert by starting the system Bluetooth settings
 * screen. It starts it through the device-list activity held by the parent listener, not through
 * the alert's own DialogInterface.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 外部Bluetooth設定画面を開く
 * 
 */
final class BtSettingsOpenListener implements DialogInterface.OnClickListener {

	final BtPairingInfoListener parent;
	
	BtSettingsOpenListener(BtPairingInfoListener listener) {
		this.parent = listener;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		Intent i = new Intent();

		i.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);

		parent.dialog.startActivity(i);
	}
}
