/*
 * Records the tapped row index in the activity's logIntervalIndex, which IntervalConfirmListener
 * later saves on confirmation.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class IntervalChoiceListener implements DialogInterface.OnClickListener {
	final LogItemClickListener parent;
	
	IntervalChoiceListener(LogItemClickListener settingitemclicklistener) {
		parent = settingitemclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.logIntervalIndex = which;
	}
}
