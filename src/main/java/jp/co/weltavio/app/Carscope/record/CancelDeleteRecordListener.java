/*
 * Handles the "No" button of the delete confirmation built by RecordLongClickListener; its onClick
 * does nothing, so the dialog just closes and no record is removed.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

/**
 * 「NO」が押されたら、ダイアログを閉じる
 *
 */
final class CancelDeleteRecordListener implements DialogInterface.OnClickListener {
	final RecordLongClickListener owner;

	CancelDeleteRecordListener(RecordLongClickListener recordLongClickListener) {
		this.owner = recordLongClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
