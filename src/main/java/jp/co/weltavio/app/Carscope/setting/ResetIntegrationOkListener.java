/*
 * When confirmed, increments the integration number in AppSettings and then shows the
 * INTEGRATION_RESET_DONE toast. The setting list is not refreshed here.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import jp.co.weltavio.app.Carscope.R;

final class ResetIntegrationOkListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;
	private final Resources resources;

	ResetIntegrationOkListener(SettingItemClickListener settingListener, Resources rsrc) {
		owner = settingListener;
		resources = rsrc;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppSettings.getInstance().incrementIntegrationNumber();
		Toast.makeText(owner.setting, resources.getString(R.string.INTEGRATION_RESET_DONE),
				Toast.LENGTH_LONG).show();
	}
}
