/*
 * Handles taps on the log settings rows. Delete and interval open confirmation dialogs whose
 * listeners do the work. The enable row toggles its check image and the stored flag together. Rows
 * with other labels are ignored.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

final class LogItemClickListener implements AdapterView.OnItemClickListener {
	final CarscopeLogSetting activity;
	
	LogItemClickListener(CarscopeLogSetting carscopelogsetting) {
		activity = carscopelogsetting;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		
		Resources resources = activity.getResources();
		// Position indexes activity.items directly, so the adapter must list the items in the same
		// order.
		SettingItem item = (SettingItem) activity.items.get(position);
		switch (item.labelResId) {
		case R.string.LOG_DELETE:
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(resources.getString(R.string.LOG_DELETE_MESSAGE)).setPositiveButton(resources.getString(android.R.string.yes), new LogDeleteConfirmListener(this, resources)).setNegativeButton(resources.getString(android.R.string.no), new LogDeleteCancelListener(this));
			builder.show();
			return;
		case R.string.LOG_INTERVAL:
			// The index is reloaded from settings so that the dialog preselects the stored choice,
			// not one left over from a cancelled dialog.
			activity.logIntervalIndex = AppSettings.getInstance().getLogInterval();
			// One label is built for each entry of UnitUtils.logIntervalLabels, so the dialog's
			// indexes match that array's indexes.
			String[] choices = new String[UnitUtils.logIntervalLabels.length];
			for (int m = 0; m < UnitUtils.logIntervalLabels.length; m++) {
				choices[m] = resources.getString(UnitUtils.logIntervalLabels[m]);
			}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
			builder2.setSingleChoiceItems(choices, activity.logIntervalIndex, new IntervalChoiceListener(this)).setPositiveButton(resources.getString(android.R.string.ok), new IntervalConfirmListener(this, resources)).setNegativeButton(resources.getString(android.R.string.cancel), new LogIntervalCancelListener(this));
			builder2.show();
			return;
		case R.string.LOG_ENABLE:
			// The storage check runs before either direction of the toggle. Without mounted
			// storage the row shows a toast and keeps its state, even when logging is already on.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(activity, resources.getString(R.string.NO_EXTERNAL_MEMORY), Toast.LENGTH_LONG).show();
				return;
			} else if (item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
				AppSettings.getInstance().setLogEnabled(false);
			} else {
				item.iconResId = R.drawable.btn_check_on;
				AppSettings.getInstance().setLogEnabled(true);
			}
			activity.getAdapter().notifyDataSetChanged();
			return;
		default:
			return;
		}
	}
}
