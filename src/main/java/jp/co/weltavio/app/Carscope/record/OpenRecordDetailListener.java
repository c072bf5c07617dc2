/*
 * Dialog item handler that opens the detail screen for the chosen history, passing its id as the
 * int extra "history_id".
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 「詳細を表示」が選択されたとき、ダイエログを閉じ、詳細画面を表示する
 *
 */
final class OpenRecordDetailListener implements DialogInterface.OnClickListener {
	final CarscopeRecordList list;
	private final int historyId;

	OpenRecordDetailListener(CarscopeRecordList carscopeRecordList, int hId) {
		this.list = carscopeRecordList;
		historyId = hId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 詳細画面へ移動
		Intent i;
		// Loading CarscopeRecordDetail.class can throw NoClassDefFoundError on a device that
		// cannot load it; the catch then targets CarscopeRecordDetail2 with the same extra.
		try {
			i = new Intent(this.list.getApplicationContext(), CarscopeRecordDetail.class);
		} catch (NoClassDefFoundError e) {
			// CarscopeRecordDetailを読み込めない端末では代替画面を使う
			i = new Intent(list.getApplicationContext(), CarscopeRecordDetail2.class);
		}
		i.putExtra("history_id", this.historyId);
		list.startActivity(i);
	}
}
