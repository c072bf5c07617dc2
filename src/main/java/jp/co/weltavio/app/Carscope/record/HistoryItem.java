package jp.co.weltavio.app.Carscope.record;

/**
 * 走行履歴リストの1行。CarscopeRecordList builds it from a stored drive; the texts are shown as
 * they are, the adapters add the unit suffix to distance and fuelAvg.
 */
final class HistoryItem {
	/** 走行履歴ID (DriveRecordのID) */
	int historyId;
	/** 表示月の中の番号 (1から) */
	int number;
	/** 走行開始日時 */
	String driveTime;
	/** 所要時間 (h:mm:ss) */
	String pastTime;
	/** 走行距離 (km/mi) */
	String distance;
	/** 平均燃費 (km/l / mpg) */
	String fuelAvg;
}
