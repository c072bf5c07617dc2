/*
 * Flat-list counterpart of DeleteExpandableRecordListener: on OK it deletes the history at
 * list.displayItems[position] through DataHub, refetches driveRecords, regroups, updates the month
 * label and reloads the records.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.DataHub;

/**
 * 「OK」が押されたら、選択された走行データを削除した後、画面を更新する
 *
 */
final class DeleteRecordListener implements DialogInterface.OnClickListener {
	final RecordLongClickListener owner;
	/**
	 * Index into list.displayItems recorded at long-press time.
	 */
	private final int position;

	DeleteRecordListener(RecordLongClickListener recordLongClickListener, int pos) {
		this.owner = recordLongClickListener;
		position = pos;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 選択された走行データを削除
		DataHub.getInstance().deleteHistory(owner.list.displayItems.get(position).historyId);

		/* 画面再描画 */
		// 表示データ再取得
		this.owner.list.driveRecords = DataHub.getInstance().getDriveRecords();
		// 表示データグルーピング
		this.owner.list.rebuildGroups();
		// 表示年月更新
		this.owner.list.updateMonthLabel();
		// 表示データ更新
		this.owner.list.reloadRecords();
	}
}
