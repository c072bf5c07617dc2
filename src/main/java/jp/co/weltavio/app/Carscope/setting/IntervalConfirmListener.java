/*
 * On confirmation, saves the chosen log interval, updates the list row's text, shows a notice
 * dialog and refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

final class IntervalConfirmListener implements DialogInterface.OnClickListener {
	final LogItemClickListener parent;
	private final Resources resources;
	
	IntervalConfirmListener(LogItemClickListener settingitemclicklistener, Resources resources) {
		parent = settingitemclicklistener;
		this.resources = resources;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The setting write sits between beginBatch and endBatch on DataHub; the index it saves is
		// the one last set by IntervalChoiceListener.
		DataHub.getInstance().beginBatch();
		AppSettings.getInstance().setLogInterval(parent.activity.logIntervalIndex);
		DataHub.getInstance().endBatch();
		((SettingItem) parent.activity.items.get(1)).valueText = parent.activity.getResources().getString(UnitUtils.logIntervalLabels[parent.activity.logIntervalIndex]);
		// The notice uses the CustomDialog theme, and its OK handler does nothing.
		new AlertDialog.Builder(new ContextThemeWrapper(parent.activity, R.style.CustomDialog)).setMessage(resources.getString(R.string.LOG_INTERVAL_ALERT)).setPositiveButton(resources.getString(android.R.string.ok), new IntervalAlertClickListener(this)).show();
		// Runs after the row at index 1 gets its new label text, so the refreshed list shows the
		// new interval.
		parent.activity.refreshList();
	}
}
