/*
 * Cancel button of GraphTouchHandler's meter dialog. Clearing meterDialogShown lets
 * GraphTouchHandler.onTouch forward gestures again.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class ChoiceCancelListener implements DialogInterface.OnClickListener {
	final GraphTouchHandler owner;

	ChoiceCancelListener(GraphTouchHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.meterDialogShown = false;
	}
}
