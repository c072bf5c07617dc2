/*
 * Negative-button handler for the meter selection dialog: it clears dialogOpen and does not apply
 * savedIndex, so no meter changes.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomSelectionNegativeListener implements DialogInterface.OnClickListener {
	final CarscopeCustom custom;

	CustomSelectionNegativeListener(CarscopeCustom c) {
		custom = c;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		custom.dialogOpen = false;
	}
}
