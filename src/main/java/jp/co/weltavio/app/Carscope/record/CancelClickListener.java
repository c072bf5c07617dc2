/*
 * Button listener for GraphTouchHandler2's meter dialog. It only clears meterDialogShown on that
 * handler's detail screen.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final GraphTouchHandler2 owner;

	CancelClickListener(GraphTouchHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		owner.detail.meterDialogShown = false;
	}
}
