/*
 * Cancel handler for the meter list dialog built by CustomMenuClickListener; it clears dialogOpen
 * on the custom activity through that listener.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomItemCancelListener implements DialogInterface.OnCancelListener {
	final CustomMenuClickListener parent;

	CustomItemCancelListener(CustomMenuClickListener c) {
		parent = c;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		parent.custom.dialogOpen = false;
	}
}
