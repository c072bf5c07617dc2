/*
 * Stores each tapped row of the meter selection dialog in savedIndex, which CustomApplyListener
 * later uses to pick the gauge renderer.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomSelectionListener implements DialogInterface.OnClickListener {
	final CarscopeCustom custom;

	CustomSelectionListener(CarscopeCustom c) {
		custom = c;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		custom.savedIndex = which;
	}
}
