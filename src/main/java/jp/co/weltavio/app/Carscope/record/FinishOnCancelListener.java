/*
 * Runs when a dialog on CarscopeRecordDetail2 is cancelled and finishes that activity.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final CarscopeRecordDetail2 owner;

	FinishOnCancelListener(CarscopeRecordDetail2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.finish();
	}
}
