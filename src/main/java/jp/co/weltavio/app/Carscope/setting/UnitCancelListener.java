/*
 * Dialog click handler that stores the given SettingItemClickListener in owner and does nothing
 * when clicked.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class UnitCancelListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;

	UnitCancelListener(SettingItemClickListener settingListener) {
		owner = settingListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
