package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class ResetAllCancelListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener2 owner;
	
	ResetAllCancelListener(SettingItemClickListener2 settingListener) {
		owner = settingListener;
	}

	/**
	 * Cancel leaves all settings unchanged.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
