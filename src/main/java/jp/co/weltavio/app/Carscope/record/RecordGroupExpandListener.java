/*
 * Records an expand by setting the matching RecordGroup's expanded flag, which
 * RecordExpandableAdapter.getGroupView reads to expand the group again when headers are redrawn.
 */
package jp.co.weltavio.app.Carscope.record;

import android.widget.ExpandableListView;

/**
 * 走行データのグループ項目が展開されたとき、展開情報を残しておく
 *
 */
final class RecordGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final CarscopeRecordList list;

	RecordGroupExpandListener(CarscopeRecordList carscopeRecordList) {
		this.list = carscopeRecordList;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		((RecordGroup) this.list.groups.get(groupPosition)).expanded = true;
	}
}
