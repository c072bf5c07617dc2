/*
 * Cancel handler: when the dialog it is attached to is cancelled, it only clears the custom
 * activity's dialogOpen flag.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomDialogCancelListener implements DialogInterface.OnCancelListener {
	final CarscopeCustom custom;

	CustomDialogCancelListener(CarscopeCustom c) {
		custom = c;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		custom.dialogOpen = false;
	}
}
