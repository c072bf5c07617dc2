/*
 * Handles the OK button of the log-interval notice. It does nothing, so the click only dismisses
 * the dialog.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class IntervalAlertClickListener implements DialogInterface.OnClickListener {
	final IntervalConfirmListener parent;

	IntervalAlertClickListener(IntervalConfirmListener intervalconfirmlistener) {
		parent = intervalconfirmlistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
