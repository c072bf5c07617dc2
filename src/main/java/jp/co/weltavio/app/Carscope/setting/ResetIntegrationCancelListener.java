package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class ResetIntegrationCancelListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener2 owner;

	ResetIntegrationCancelListener(SettingItemClickListener2 settingListener) {
		owner = settingListener;
	}

	/**
	 * Cancel leaves the integration number unchanged.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
