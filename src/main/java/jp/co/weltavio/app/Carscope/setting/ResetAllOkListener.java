package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import jp.co.weltavio.app.Carscope.R;

final class ResetAllOkListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;
	private final Resources resources;

	ResetAllOkListener(SettingItemClickListener settingListener, Resources rsrc) {
		owner = settingListener;
		resources = rsrc;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The toast is shown before clearAll runs. The screen is then rebuilt, so the list and the
		// values its dialogs start from are the reset ones.
		Toast.makeText(owner.setting, resources.getString(R.string.ALL_RESET_DONE),
				Toast.LENGTH_LONG).show();
		AppSettings.getInstance().clearAll();
		owner.setting.recreate();
	}
}
