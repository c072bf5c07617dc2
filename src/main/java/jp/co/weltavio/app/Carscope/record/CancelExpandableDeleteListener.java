/*
 * Handles the "No" button of the delete confirmation shown by ExpandableRecordLongClickListener;
 * its empty onClick lets the dialog close without deleting anything from the grouped list.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

/**
 * 「NO」が押されたら、ダイアログを閉じる
 *
 */
final class CancelExpandableDeleteListener implements DialogInterface.OnClickListener {
	final ExpandableRecordLongClickListener owner;

	CancelExpandableDeleteListener(ExpandableRecordLongClickListener expandableRecordLongClickListener) {
		owner = expandableRecordLongClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
