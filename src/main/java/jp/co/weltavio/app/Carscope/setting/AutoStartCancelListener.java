/*
 * Dialog click handler that stores the given SettingItemClickListener in owner and takes no action
 * when clicked.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class AutoStartCancelListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;

	AutoStartCancelListener(SettingItemClickListener settingListener) {
		owner = settingListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
