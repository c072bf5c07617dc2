/*
 * Holds one header of the grouped list: display strings, its HistoryItem children and whether the
 * group is expanded.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.ArrayList;
import java.util.List;

final class RecordGroup {
	String date; // 日付
	String pastTime;
	String distance; // km/mi
	String fuelAvg; // km/l / mpg

	List children = new ArrayList();

	// グループの展開状態
	boolean expanded;

	private RecordGroup() {
		expanded = false;
	}

	RecordGroup(byte b) {
		this();
	}
}
