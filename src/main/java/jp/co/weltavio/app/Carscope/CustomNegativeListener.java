/*
 * Negative-button handler for the meter-style dialog: it clears dialogOpen and saves nothing, so
 * the stored style stays as it was.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomNegativeListener implements DialogInterface.OnClickListener {
	final CustomMenuClickListener parent;

	CustomNegativeListener(CustomMenuClickListener c) {
		parent = c;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		parent.custom.dialogOpen = false;
	}
}
