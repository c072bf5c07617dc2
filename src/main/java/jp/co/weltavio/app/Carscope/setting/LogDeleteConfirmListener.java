/*
 * On confirmation, resets the integration number and flushes DataHub within one batch, then shows
 * a long toast reporting completion.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;

final class LogDeleteConfirmListener implements DialogInterface.OnClickListener {
	final LogItemClickListener parent;
	private final Resources resources;
	
	LogDeleteConfirmListener(LogItemClickListener settingitemclicklistener, Resources resources) {
		parent = settingitemclicklistener;
		this.resources = resources;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DataHub.getInstance().beginBatch();
		AppSettings.getInstance().resetIntegrationNumber();
		// The flush runs after the reset and before endBatch, so both happen inside the same
		// batch.
		DataHub.getInstance().flush();
		DataHub.getInstance().endBatch();
		// The toast text comes from the Resources given at construction, and the activity is its
		// context.
		Toast.makeText(parent.activity, resources.getString(R.string.LOG_DELETE_DONE), Toast.LENGTH_LONG).show();
	}
}
