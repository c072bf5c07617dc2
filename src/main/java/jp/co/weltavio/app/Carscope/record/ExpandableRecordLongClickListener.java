/*
 * Long-press handler for the grouped list: it turns the flat adapter position into a group index
 * and child index, then shows a delete confirmation whose Yes button hands those indices to
 * DeleteExpandableRecordListener.
 */
package jp.co.weltavio.app.Carscope.record;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import jp.co.weltavio.app.Carscope.R;

/**
 * ロングクリック処理。選択された走行データの削除ダイアログを表示する
 *
 */
final class ExpandableRecordLongClickListener implements AdapterView.OnItemLongClickListener {
	final CarscopeRecordList list;

	ExpandableRecordLongClickListener(CarscopeRecordList carscopeRecordList) {
		this.list = carscopeRecordList;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int pos, final long id) {

		// l counts flat rows passed so far: one for each group header plus one for each child of
		// an expanded group.
		int grPos = 0, chPos = 0;
		int l = 0;

		// グループ番号およびグループ内番号を集計
		for (; grPos < this.list.groups.size(); grPos++) {
			// A press on a group header returns false, so no dialog appears and the long press is
			// not consumed.
			if (l == pos) {
				return false;
			}
			l++;
			if (this.list.groupListView.isGroupExpanded(grPos)) {
				for (chPos = 0; chPos < ((RecordGroup) this.list.groups.get(grPos)).children.size(); chPos++) {
					if (l == pos) {
						l++;
						break;
					}
					l++;
				}
			}

			// Once l passes pos, grPos and chPos point at the pressed child; e.g. group 0 expanded
			// with 2 children and pos 2: header makes l=1, child 0 makes l=2, child 1 matches, l
			// becomes 3 and the loop stops at group 0, child 1.
			if (l > pos) {
				break;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.list);
		builder.setTitle(this.list.getResources().getString(R.string.DELETE));
		builder.setMessage(this.list.getResources().getString(R.string.DELETE_RECORD_CONFIRMATION));
		builder.setPositiveButton(android.R.string.yes, new DeleteExpandableRecordListener(this,
				grPos, chPos));
		builder.setNegativeButton(android.R.string.no, new CancelExpandableDeleteListener(this));
		builder.setCancelable(true);
		builder.create().show();
		return true;
	}
}
