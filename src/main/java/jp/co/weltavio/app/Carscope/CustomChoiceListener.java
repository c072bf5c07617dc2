/*
 * Records each tapped meter-style row in custom.lastIndex. Nothing is saved until
 * CustomConfirmListener reads that value on OK.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CustomChoiceListener implements DialogInterface.OnClickListener {
	final CustomMenuClickListener parent;

	CustomChoiceListener(CustomMenuClickListener c) {
		parent = c;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		parent.custom.lastIndex = which;
	}
}
