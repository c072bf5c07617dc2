/*
 * Handles a cancel button. It does nothing, so the click only closes the dialog.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class LogIntervalCancelListener implements DialogInterface.OnClickListener {
	final LogItemClickListener parent;

	LogIntervalCancelListener(LogItemClickListener settingitemclicklistener) {
		parent = settingitemclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
