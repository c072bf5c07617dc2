/*
 * OK handler for the meter-style dialog: it saves the last tapped style index to AppSettings,
 * refreshes the custom screen's data and clears dialogOpen. The cancel paths skip the save.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class CustomConfirmListener implements DialogInterface.OnClickListener {
	final CustomMenuClickListener parent;

	CustomConfirmListener(CustomMenuClickListener c) {
		parent = c;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		AppSettings.getInstance().setMeterStyle(parent.custom.lastIndex);
		parent.custom.refreshData();
		parent.custom.dialogOpen = false;
	}
}
