/*
 * Child-row click handler of the grouped list: it looks up the HistoryItem at
 * groups[groupPosition].children[childPosition] and passes its historyId to list.openRecord.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 走行データ中のアイテムがクリックされたとき、該当する走行データの詳細画面を表示する
 *
 */
final class RecordChildClickListener implements ExpandableListView.OnChildClickListener {
	final CarscopeRecordList list;

	RecordChildClickListener(CarscopeRecordList carscopeRecordList) {
		this.list = carscopeRecordList;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		HistoryItem item = (HistoryItem) ((RecordGroup) this.list.groups.get(groupPosition)).children
				.get(childPosition);
		this.list.openRecord(item.historyId);
		// Returning true marks the click as handled.
		return true;
	}
}
