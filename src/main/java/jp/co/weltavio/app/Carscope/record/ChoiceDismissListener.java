/*
 * Runs when GraphTouchHandler's meter dialog is cancelled and clears meterDialogShown, so touch
 * gestures reach the graph again.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class ChoiceDismissListener implements DialogInterface.OnCancelListener {
	final GraphTouchHandler owner;

	ChoiceDismissListener(GraphTouchHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.owner.meterDialogShown = false;
	}
}
