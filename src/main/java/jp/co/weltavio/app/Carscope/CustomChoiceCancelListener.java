/*
 * When the meter-style choice dialog is cancelled, clears the custom activity's dialogOpen flag,
 * reached through the menu listener that built the dialog.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomChoiceCancelListener implements DialogInterface.OnCancelListener {
	private final CustomMenuClickListener parent;

	CustomChoiceCancelListener(CustomMenuClickListener c) {
		parent = c;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		parent.custom.dialogOpen = false;
	}
}
