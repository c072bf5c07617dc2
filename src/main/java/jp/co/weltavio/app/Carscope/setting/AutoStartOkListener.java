/*
 * Toggles the auto-start target when its dialog is confirmed. If the current target is "Carscope",
 * it calls ObdConnection.connect with three empty strings and shows NONE in the row. Otherwise it
 * connects with the Carscope name, package and start-check class, shows "Carscope" and raises an
 * alert. Both paths then redraw the setting list so the new row text appears.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.ObdConnection;

final class AutoStartOkListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;
	private final String currentTarget;
	private final SettingItem item;
	private final Resources resources;

	AutoStartOkListener(SettingItemClickListener settingListener, String packageName, SettingItem settingItem, Resources rsrc) {
		owner = settingListener;
		currentTarget = packageName;
		item = settingItem;
		resources = rsrc;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only an exact "Carscope" value takes the clearing branch; null, empty or any other
		// target goes to the else branch.
		if (currentTarget != null && !currentTarget.equals("") && currentTarget.equals("Carscope")) {
			ObdConnection.getInstance().connect("", "", "");
			item.valueText = owner.setting.getResources().getString(R.string.NONE);
		} else {
			ObdConnection.getInstance().connect("Carscope",
					"jp.co.weltavio.app.Carscope", "jp.co.weltavio.app.Carscope.CarscopeStartCheck");
			item.valueText = "Carscope";
			
			// The ContextThemeWrapper applies the CustomDialog style, and its OK button does
			// nothing.
			new AlertDialog.Builder(new ContextThemeWrapper(owner.setting, R.style.CustomDialog)).setMessage(resources.getString(R.string.AUTO_START_ALART))
				.setPositiveButton(resources.getString(android.R.string.ok),
						new AutoStartDialogClickListener(this)).show();
		}

		owner.setting.refreshList();
	}
}
