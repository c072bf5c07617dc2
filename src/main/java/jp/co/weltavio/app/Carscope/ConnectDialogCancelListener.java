/*
 * Button handler for the connect dialog: it cancels the clicked dialog, which also fires any
 * cancel listener set on that dialog.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class ConnectDialogCancelListener implements DialogInterface.OnClickListener {
	final CarscopeConnectDialog dialog;

	ConnectDialogCancelListener(CarscopeConnectDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.cancel();
	}
}
