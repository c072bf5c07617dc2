/*
 * Despite its name, this is a cancel listener: cancelling the attached dialog clears the custom
 * activity's dialogOpen flag and does nothing more.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomDismissCancelListener implements DialogInterface.OnCancelListener {
	final CarscopeCustom custom;

	CustomDismissCancelListener(CarscopeCustom c) {
		custom = c;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		custom.dialogOpen = false;
	}
}
