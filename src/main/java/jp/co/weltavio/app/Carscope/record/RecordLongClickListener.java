/*
 * Long-press handler of the flat record list: it shows a cancelable Yes/No dialog asking to delete
 * the pressed record. Yes builds a DeleteRecordListener bound to the pressed position, and No uses
 * CancelDeleteRecordListener, which does nothing.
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
final class RecordLongClickListener implements AdapterView.OnItemLongClickListener {
	final CarscopeRecordList list;

	RecordLongClickListener(CarscopeRecordList carscopeRecordList) {
		this.list = carscopeRecordList;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int pos, final long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(list);
		builder.setTitle(list.getResources().getString(R.string.DELETE));
		builder.setMessage(list.getResources().getString(R.string.DELETE_RECORD_CONFIRMATION));
		builder.setPositiveButton(list.getResources().getString(android.R.string.yes),
		    new DeleteRecordListener(this, pos));
		builder.setNegativeButton(list.getResources().getString(android.R.string.no),
		    new CancelDeleteRecordListener(this));
		builder.setCancelable(true);
		builder.create().show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
