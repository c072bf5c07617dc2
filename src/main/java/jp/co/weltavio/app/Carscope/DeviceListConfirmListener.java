/*
 * Confirms leaving the device-list screen. It sets result 4097 on it, turns promotion mode off in
 * the shared settings, then finishes it.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 選択接続終了確認(再確認要求)
 * 
 */
final class DeviceListConfirmListener implements DialogInterface.OnClickListener {

	final CarscopeDeviceListDialog dialog;

	DeviceListConfirmListener(CarscopeDeviceListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int whichButton) {
		dialog.setResult(4097);
		AppSettings.getInstance().setPromotionMode(false);
		dialog.finish();
	}
}
