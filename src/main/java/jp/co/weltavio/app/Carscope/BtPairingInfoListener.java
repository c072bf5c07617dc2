/*
 * On a click, shows an alert built on the device-list dialog's context with the Bluetooth pairing
 * guidance text. Its OK button hands off to BtSettingsOpenListener, which reads this listener's
 * dialog field to open the system settings.
 */
package jp.co.weltavio.app.Carscope;

import android.app.AlertDialog;
import android.view.View;

/**
 * Bluetoothペアリング案内ダイアログを表示する
 */
final class BtPairingInfoListener implements View.OnClickListener {

	final CarscopeDeviceListDialog dialog;

	BtPairingInfoListener(CarscopeDeviceListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialog);
		
		builder.setMessage(R.string.BT_PAIRING_INFORMATION)
				.setPositiveButton(dialog.getResources().getString(android.R.string.ok), new BtSettingsOpenListener(this)).show();
	}
}
