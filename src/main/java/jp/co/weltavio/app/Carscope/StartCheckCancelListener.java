/*
 * Button handler for the start-check screen: a click cancels the dialog it is attached to, which
 * fires any cancel listener set on it.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class StartCheckCancelListener implements DialogInterface.OnClickListener {
	final CarscopeStartCheckDialog dialog;

	StartCheckCancelListener(CarscopeStartCheckDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.cancel();
	}
}
