/*
 * Stores the tapped row as pendingMeter, a position in the list built by onLongPress, which
 * ChoiceConfirmListener reads on OK.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class ChoiceSelectListener implements DialogInterface.OnClickListener {
	final GraphTouchHandler owner;

	ChoiceSelectListener(GraphTouchHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		owner.owner.pendingMeter = item;
	}
}
