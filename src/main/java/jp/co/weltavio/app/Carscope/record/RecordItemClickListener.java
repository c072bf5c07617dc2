/*
 * Opens the record under a tapped row. position indexes displayItems directly, so the adapter's
 * row order must match displayItems.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;
import android.widget.AdapterView;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final CarscopeRecordList owner;

	RecordItemClickListener(CarscopeRecordList owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryItem item = owner.displayItems.get(position);
		owner.openRecord(item.historyId);
	}
}
