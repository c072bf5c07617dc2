/*
 * Confirms a delete from the grouped list: it keeps the group and child positions worked out by
 * ExpandableRecordLongClickListener, deletes that history through DataHub on OK, then refetches
 * records and redraws the month label and group views.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.DataHub;

/**
 * 「OK」が押されたら、選択された走行データを削除した後、画面を更新する
 *
 */
final class DeleteExpandableRecordListener implements DialogInterface.OnClickListener {
	final ExpandableRecordLongClickListener owner;
	/**
	 * Indexes into list.groups and that group's children, captured when the dialog was built; they
	 * must still match the list when OK is pressed.
	 */
	private final int groupIndex;
	private final int childIndex;

	DeleteExpandableRecordListener(
			ExpandableRecordLongClickListener expandableRecordLongClickListener, int grPos, int chPos) {
		owner = expandableRecordLongClickListener;
		groupIndex = grPos;
		childIndex = chPos;
	}

	/**
	 * The list's driveRecords is refetched from DataHub before regrouping, updating the month
	 * label and refreshing the group views, so the redraw follows the deletion.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 選択された日のヒストリ情報取得
		RecordGroup gr = (RecordGroup) owner.list.groups.get(groupIndex);
		// 選択された走行履歴情報取得
		HistoryItem item = (HistoryItem) gr.children.get(childIndex);
		// 選択された走行データを削除
		DataHub.getInstance().deleteHistory(item.historyId);

		/* 画面再描画 */
		// 表示データ再取得
		owner.list.driveRecords = DataHub.getInstance().getDriveRecords();
		// 表示データグルーピング
		owner.list.rebuildGroups();
		// 表示年月更新
		owner.list.updateMonthLabel();
		// 表示データ更新
		owner.list.refreshGroupViews();
	}
}
