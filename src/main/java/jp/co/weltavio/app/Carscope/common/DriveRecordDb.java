/*
 * Stores and reads per-sample drive data in the SQLite table DriveRecord, one row per SensorData,
 * tied to a DriveHistory row by history_id. Static helpers create the table, add later columns to
 * older tables, insert a sample, and delete rows by history or when orphaned. loadRecords reads
 * one history in pages of 10000 rows and can be stopped from another thread through cancel. The
 * order of COLUMNS is the order in which loadRecords passes values to the SensorData constructor.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DB操作(記録)
 */
public final class DriveRecordDb {
	
	/** カラム名 */
	static final String[] COLUMNS = new String[] {
		"history_id",
		"speed",
		"rev",
		"water",
		"ign",
		"correct1",
		"correct2",
		"learn1",
		"learn2",
		"air",
		"in_temp",
		"throttle1",
		"throttle2",
		"in_mani",
		"o2_volt1",
		"o2_volt2",
		"airflow1",
		"airflow2",
		"injector",
		"accel",
		"accel_volt",
		"eg_oil_temp",
		"tm_oil_temp",
		"gear_pos",
		"distance",
		"fuel",
		"past_time",
		"latitude",
		"longitude",
		"throttle_volt1",
		"throttle_volt2",
		"airflowfreq1",
		"airflowfreq2",
		"steering_angle",
		"brake",
		"accel2",
		"accel_volt2"
	};
	
	/** キャンセルフラグ */
	private volatile boolean cancelled = false;

	
	/**
	 * テーブル作成
	 */
	public static void createTable(SQLiteDatabase db) {
		// The table is created only when absent, so calling this on every open keeps existing
		// data. The last eight columns here are the same ones that addExtraColumns adds to tables
		// built without them.
		StringBuilder sql = new StringBuilder();
		
		sql.append("create table if not exists DriveRecord (");
		sql.append("_id integer primary key autoincrement not null, ");
		sql.append("history_id integer, ");
		sql.append("speed integer, ");
		sql.append("rev integer, ");
		sql.append("water integer, ");
		sql.append("ign integer, ");
		sql.append("correct1 integer, ");
		sql.append("correct2 integer, ");
		sql.append("learn1 integer, ");
		sql.append("learn2 integer, ");
		sql.append("air integer, ");
		sql.append("in_temp integer, ");
		sql.append("throttle1 integer, ");
		sql.append("throttle2 integer, ");
		sql.append("in_mani integer, ");
		sql.append("o2_volt1 integer, ");
		sql.append("o2_volt2 integer, ");
		sql.append("airflow1 integer, ");
		sql.append("airflow2 integer, ");
		sql.append("injector integer, ");
		sql.append("accel integer, ");
		sql.append("accel_volt integer, ");
		sql.append("eg_oil_temp integer, ");
		sql.append("tm_oil_temp integer, ");
		sql.append("gear_pos integer, ");
		sql.append("distance integer, ");
		sql.append("fuel integer, ");
		sql.append("past_time integer, ");
		sql.append("latitude integer, ");
		sql.append("longitude integer, ");
		sql.append("throttle_volt1 integer, ");
		sql.append("throttle_volt2 integer, ");
		sql.append("airflowfreq1 integer, ");
		sql.append("airflowfreq2 integer, ");
		sql.append("steering_angle integer, ");
		sql.append("brake integer, ");
		sql.append("accel2 integer, ");
		sql.append("accel_volt2 integer");
		sql.append(")");
		
		db.execSQL(sql.toString());
	}
	
	/**
	 * 追加カラムをテーブルに追加(既に存在する場合のエラーは無視)
	 * @param db
	 */
	public static void addExtraColumns(SQLiteDatabase db) {
		// Each ALTER runs in its own try block, so a column that already exists throws only for
		// itself and the remaining columns are still added. Running this on a table that already
		// has all eight columns changes nothing.
		String sqlPrefix = "ALTER TABLE DriveRecord ADD COLUMN ";
		String sql = null;
		
		try{
			sql = sqlPrefix + "throttle_volt1" + " int";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		} 

		try{
			sql = sqlPrefix + "throttle_volt2" + " int";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		} 

		try{
			sql = sqlPrefix + "airflowfreq1" + " int";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		} 
		
		try{
			sql = sqlPrefix + "airflowfreq2" + " int";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		} 
		
		try{
			sql = sqlPrefix + "steering_angle" + " int";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		} 
		
		try{
			sql = sqlPrefix + "brake" + " int";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		} 
		
		try{
			sql = sqlPrefix + "accel2" + " int";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		} 
		
		try{
			sql = sqlPrefix + "accel_volt2" + " int";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * データ挿入
	 * @param db
	 * @param data
	 */
	public static void insertRecord(SQLiteDatabase db, SensorData data) {
		ContentValues values = new ContentValues();
		// Keys must match the column names in createTable, and the put order mirrors COLUMNS.
		values.put("history_id", data.getHistoryId());
		values.put("speed", data.getSpeed());
		values.put("rev", data.getEngineSpeed());
		values.put("water", data.getWaterTemp());
		values.put("ign", data.getIgnition());
		values.put("correct1", data.getAfCorrect1());
		values.put("correct2", data.getAfCorrect2());
		values.put("learn1", data.getAfLearn());
		values.put("learn2", data.getAfLearn2());
		values.put("air", data.getAirIntake());
		values.put("in_temp", data.getIntakeTemp());
		values.put("throttle1", data.getThrottle1());
		values.put("throttle2", data.getThrottle2());
		values.put("in_mani", data.getIntakeManifold());
		values.put("o2_volt1", data.getO2Volt1());
		values.put("o2_volt2", data.getO2Volt2());
		values.put("airflow1", data.getAirflow1());
		values.put("airflow2", data.getAirflow2());
		values.put("injector", data.getInjectionTime());
		values.put("accel", data.getAccel1());
		values.put("accel_volt", data.getAccelVolt1());
		values.put("eg_oil_temp", data.getEgOilTemp());
		values.put("tm_oil_temp", data.getTmOilTemp());
		values.put("gear_pos", data.getGearPosition());
		values.put("distance", data.getDriveDistance());
		values.put("fuel", data.getFuelEfficiency());
		values.put("past_time", data.getElapsedTime());
		values.put("latitude", data.getLatitude());
		values.put("longitude", data.getLongitude());
		values.put("throttle_volt1", data.getThrottleVolt1());
		values.put("throttle_volt2", data.getThrottleVolt2());
		values.put("airflowfreq1", data.getAirflowFreq1());
		values.put("airflowfreq2", data.getAirflowFreq2());
		values.put("steering_angle", data.getSteeringAngle());
		values.put("brake", data.getBrake());
		values.put("accel2", data.getAccel2());
		values.put("accel_volt2", data.getAccelVolt2());

		try {
			// Exceptions from the insert are printed and not rethrown.
			db.insert("DriveRecord", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * テーブルを削除
	 * @param db
	 */
	public static void dropTable(SQLiteDatabase db) {
		try {
			// Without IF EXISTS, dropping a missing table throws, and the catch turns that into a
			// printed trace.
			db.execSQL("drop table DriveRecord;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 履歴一覧の特定のリストを削除
	 * @param db
	 * @param id
	 */
	public static void deleteByHistoryId(SQLiteDatabase db, int id) {
		String where = "history_id = ?";
		String[] whereArgs = new String[] { Integer.toString(id) };
		// The id is bound as a parameter, so every row of that history is removed in one
		// statement.
		db.delete("DriveRecord", where, whereArgs);
	}
	
	/**
	 * 孤立レコードを削除(DriveHistoryと紐付いていないデータ)
	 */
	public static void deleteOrphans(SQLiteDatabase db) {
		// This is a correlated subquery: a DriveRecord row survives only if some DriveHistory row
		// has an _id equal to its history_id. Rows with a null history_id match nothing, so they
		// are deleted too.
		String where = "NOT EXISTS(" +
				"SELECT * FROM DriveHistory WHERE DriveRecord.history_id = DriveHistory._id)";
		db.delete("DriveRecord",  where, null);
	}
	
	/**
	 * データを全て取得する(データがなければ空のリスト、キャンセルされたらnullを返す)
	 */
	public final List loadRecords(SQLiteDatabase db, int recordId) {
		// Resetting the flag here discards any cancel issued before this call began, so cancel
		// only takes effect while the loop runs.
		cancelled = false;
		String where = "history_id = ?";
		String[] whereArgs = new String[] { Integer.toString(recordId) };
		// Ordering by _id keeps the pages consistent, so successive offsets neither repeat nor
		// skip rows.
		String orderBy = "_id";
		List records = new ArrayList();
		int offset = 0;
		int limit = 10000;
		
		while (!cancelled) {
			// オフセットとリミットを指定して1万件ずつカーソルを取得
			String limits = Integer.toString(offset) + "," + Integer.toString(limit);
			Cursor cur = db.query("DriveRecord", COLUMNS, where, whereArgs, null, null, orderBy, limits);
			// データがなければ終了して返す
			if (!cur.moveToFirst()){
				cur.close();
				break;
			}
			// 読み込み
			do {
				// Indexes 0 to 36 follow the 37 entries of COLUMNS, so adding a column means
				// changing COLUMNS, this call and the constructor together.
				records.add(new SensorData(
					cur.getInt(0), cur.getInt(1), cur.getInt(2), cur.getInt(3),
					cur.getInt(4), cur.getInt(5), cur.getInt(6), cur.getInt(7),
					cur.getInt(8), cur.getInt(9), cur.getInt(10), cur.getInt(11),
					cur.getInt(12), cur.getInt(13), cur.getInt(14), cur.getInt(15),
					cur.getInt(16), cur.getInt(17), cur.getInt(18), cur.getInt(19),
					cur.getInt(20), cur.getInt(21), cur.getInt(22), cur.getInt(23),
					cur.getInt(24), cur.getInt(25), cur.getInt(26), cur.getInt(27),
					cur.getInt(28), cur.getInt(29), cur.getInt(30), cur.getInt(31),
					cur.getInt(32), cur.getInt(33), cur.getInt(34), cur.getInt(35),
					cur.getInt(36)
				));
				// The flag is checked per row, so a cancel stops within the current page rather
				// than after up to 10000 more rows.
				if (cancelled) {
					break;
				}
			} while (cur.moveToNext());
			cur.close();
			// 次の1万件へ進める
			offset += 10000;
		}
		
		// キャンセルされた場合はnullを返す
		if (cancelled) {
			// A cancelled load discards the partial rows and returns null, so callers can tell
			// cancellation apart from an empty result.
			records.clear();
			records = null;
		}
		
		// キャンセルフラグを初期化して返す
		cancelled = false;
		return records;
	}
	
	/**
	 * キャンセル処理
	 */
	public final void cancel() {
		// This is meant to be called from another thread while loadRecords runs. The flag is
		// volatile, so the write is visible to the loop.
		cancelled = true;
	}
}
