/*
 * Dialog click handler that stores the given SettingItemClickListener in owner and does nothing
 * when clicked.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class CarTypeCancelListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;

	CarTypeCancelListener(SettingItemClickListener settingListener) {
		owner = settingListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
