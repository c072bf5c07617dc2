/*
 * Records a collapse by clearing the expanded flag of the matching RecordGroup, so
 * RecordExpandableAdapter.getGroupView does not expand it again on the next redraw.
 */
package jp.co.weltavio.app.Carscope.record;

import android.widget.ExpandableListView;

/**
 * 走行データのグループ項目が格納されたとき、格納情報を残しておく
 *
 */
final class RecordGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	final CarscopeRecordList list;

	RecordGroupCollapseListener(CarscopeRecordList carscopeRecordList) {
		this.list = carscopeRecordList;
	}

	@Override
	public final void onGroupCollapse(int groupPosition) {
		((RecordGroup) this.list.groups.get(groupPosition)).expanded = false;
	}
}
