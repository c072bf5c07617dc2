/*
 * Moves the record list back one month: it writes the new year and 0-based month into the list,
 * resets selectedNumber to 0 and reloads the records.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;

import java.util.Calendar;

/**
 * 前月ボタンがクリックされたとき、ひとつ前の月の走行データを表示する
 *
 */
final class PreviousMonthListener implements View.OnClickListener {
	final CarscopeRecordList list;

	PreviousMonthListener(CarscopeRecordList carscopeRecordList) {
		this.list = carscopeRecordList;
	}

	@Override
	public final void onClick(View v) {
		// 表示データ取得範囲(年月)更新
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(this.list.displayYear, this.list.displayMonth, 1);
		// Example: January (month 0) minus one rolls back to December (11) of the previous year,
		// because the Calendar does the carry.
		cal.add(Calendar.MONTH, -1);
		this.list.displayYear = cal.get(Calendar.YEAR);
		this.list.displayMonth = cal.get(Calendar.MONTH);
		this.list.selectedNumber = 0;

		// 表示データ更新
		this.list.reloadRecords();
	}
}
