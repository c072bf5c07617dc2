/*
 * Dialog button handler that only cancels the dialog it was clicked in; the stored device-list
 * activity is never used by the click.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

/**
 * 選択接続から他画面への遷移でキャンセルを選択した場合。接続リスト画面に戻る
 * 
 * 
 */
final class DeviceListCancelListener implements DialogInterface.OnClickListener {

	final CarscopeDeviceListDialog dialog;

	DeviceListCancelListener(CarscopeDeviceListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int whichButton) {
		dialogInterface.cancel();
	}
}
