/*
 * Dialog item handler that starts the CarscopeDataConversion activity, passing the chosen history
 * id as the int extra "history_id"; the receiving screen has to read that same key.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * データ変換画面が選択されたとき、ダイエログを閉じ、データ変換画面を表示する
 *
 */
final class OpenDataConversionListener implements DialogInterface.OnClickListener {
	final CarscopeRecordList list;
	private final int historyId;

	OpenDataConversionListener(CarscopeRecordList carscopeRecordList, int hId) {
		this.list = carscopeRecordList;
		historyId = hId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// データ変換画面へ移動
		Intent i = new Intent(this.list.getApplicationContext(), CarscopeDataConversion.class);
		i.putExtra("history_id", this.historyId);
		list.startActivity(i);
	}
}
