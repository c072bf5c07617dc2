/*
 * Handles a tap in the meter list dialog by passing the tapped row, 0 to 3, to
 * showMeterSelectionDialog as the meter index.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomItemClickListener implements DialogInterface.OnClickListener {
	final CustomMenuClickListener parent;

	CustomItemClickListener(CustomMenuClickListener c) {
		parent = c;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		parent.custom.showMeterSelectionDialog(which);
	}
}
