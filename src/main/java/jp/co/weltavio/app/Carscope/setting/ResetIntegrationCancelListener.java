/*
 * Dialog click handler that keeps the given SettingItemClickListener in owner and takes no action
 * when clicked.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class ResetIntegrationCancelListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;

	ResetIntegrationCancelListener(SettingItemClickListener settingListener) {
		owner = settingListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
