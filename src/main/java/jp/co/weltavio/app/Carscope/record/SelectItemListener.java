/*
 * Stores the tapped row as pendingMeter for ConfirmItemClickListener to read when OK is pressed.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class SelectItemListener implements DialogInterface.OnClickListener {
	final GraphTouchHandler2 owner;

	SelectItemListener(GraphTouchHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		owner.detail.pendingMeter = item;
	}
}
