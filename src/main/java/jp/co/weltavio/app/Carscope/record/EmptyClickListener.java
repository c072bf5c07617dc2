/*
 * Click handler for a dialog on the record list. It does nothing, so the click only closes the
 * dialog.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	final CarscopeRecordList owner;

	EmptyClickListener(CarscopeRecordList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
