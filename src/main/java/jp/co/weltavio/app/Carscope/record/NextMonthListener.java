/*
 * Moves the record list forward one month: it writes the new year and 0-based month into the list,
 * resets selectedNumber to 0 and reloads the records.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;

import java.util.Calendar;

/**
 * 次月ボタンがクリックされたとき、ひとつ後の月の走行データを表示する
 *
 */
final class NextMonthListener implements View.OnClickListener {
	final CarscopeRecordList list;

	NextMonthListener(CarscopeRecordList carscopeRecordList) {
		this.list = carscopeRecordList;
	}

	@Override
	public final void onClick(View v) {
		// 表示データ取得範囲(年月)更新
		Calendar cal = Calendar.getInstance();
		// clear() and day 1 keep the month step exact; e.g. December (month 11) plus one rolls
		// over to January (0) of the next year.
		cal.clear();
		cal.set(this.list.displayYear, this.list.displayMonth, 1);
		cal.add(Calendar.MONTH, 1);
		this.list.displayYear = cal.get(Calendar.YEAR);
		this.list.displayMonth = cal.get(Calendar.MONTH);
		this.list.selectedNumber = 0;

		// 表示データ更新
		this.list.reloadRecords();
	}
}
