/*
 * Runs when GraphTouchHandler2's meter dialog is cancelled, and only clears meterDialogShown on
 * the detail screen.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final GraphTouchHandler2 owner;

	CancelListener(GraphTouchHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.detail.meterDialogShown = false;
	}
}
