/*
 * Maps DriveRecord objects to and from rows of the DriveHistory SQLite table. Writes go through
 * convertRecordToContentValues, and reads take cursor columns by their position in COLUMNS, so
 * that array, the create statement, the content keys and every index read must stay in the same
 * order. Boolean capabilities are stored as the integers 1 or 0, and a row whose end_time is 0
 * counts as an unfinished drive, which deleteUnfinished removes and loadCompleted skips. Every
 * method is static except loadCompleted, the only one that uses instance state: a cancelled flag
 * it tests between rows.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class DriveHistoryTable
{
	/**
	 * Projection used by both loaders, which read by index: _id is 0, trouble_code is 13, and the
	 * 33 is_*_supported flags run from 14 to 46. Adding or moving a column means changing this
	 * array, createTable, convertRecordToContentValues and the index reads in loadById and
	 * loadCompleted together.
	 */
	static final String COLUMNS[] = {
		"_id", "integration_id", "car_type", "start_time", "end_time", "distance", "start_latitude",
		"start_longitude", "end_latitude", "end_longitude", "average_fuel", "average_speed", "max_speed",
		"trouble_code", "is_speed_supported", "is_rev_supported", "is_water_supported", "is_ign_supported",
		"is_correct1_supported", "is_correct2_supported", "is_learn1_supported", "is_learn2_supported",
		"is_air_supported", "is_in_temp_supported", "is_throttle1_supported", "is_throttle2_supported",
		"is_in_mani_supported", "is_o2_volt1_supported", "is_o2_volt2_supported", "is_airflow1_supported",
		"is_airflow2_supported", "is_injector_supported", "is_accel_supported", "is_accel_volt_supported",
		"is_eg_oil_temp_supported", "is_tm_oil_temp_supported", "is_gear_pos_supported", "is_fuel_supported",
		"is_distance_supported", "is_throttle_volt1_supported", "is_throttle_volt2_supported", "is_airflow_freq1_supported",
		"is_airflow_freq2_supported", "is_steering_angle_supported", "is_brake_supported", "is_accel2_supported",
		"is_accel_volt2_supported"
	};
	/**
	 * When loadCompleted finds it true after a row, it stops reading and discards its list;
	 * loadCompleted sets it false both before and after a load.
	 */
	private boolean cancelled;

	/**
	 * Builds the column map used by insert and update from the record's getters. _id is left out,
	 * so the database assigns it on insert and update never rewrites the key.
	 */
	private static ContentValues convertRecordToContentValues(DriveRecord record)
	{
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("integration_id", Integer.valueOf(record.getIntegrationId()));
		contentvalues.put("car_type", Integer.valueOf(record.getEcuType()));
		contentvalues.put("start_time", Long.valueOf(record.getStartTime()));
		contentvalues.put("end_time", Long.valueOf(record.getEndTime()));
		contentvalues.put("distance", Integer.valueOf(record.getTotalDistance()));
		contentvalues.put("start_latitude", Integer.valueOf(record.getStartLatitude()));
		contentvalues.put("start_longitude", Integer.valueOf(record.getStartLongitude()));
		contentvalues.put("end_latitude", Integer.valueOf(record.getEndLatitude()));
		contentvalues.put("end_longitude", Integer.valueOf(record.getEndLongitude()));
		contentvalues.put("average_fuel", Integer.valueOf(record.getFuelEfficiency()));
		contentvalues.put("average_speed", Integer.valueOf(record.getAverageSpeed()));
		contentvalues.put("max_speed", Integer.valueOf(record.getMaxSpeed()));
		contentvalues.put("trouble_code", record.getTroubleCode());
		// true becomes 1 and false becomes 0; the readers test for exactly 1, so only 1 reads back
		// as supported.
		contentvalues.put("is_speed_supported", Integer.valueOf(record.isSpeedSupported() ? 1 : 0));
		contentvalues.put("is_rev_supported", Integer.valueOf(record.isRevSupported() ? 1 : 0));
		contentvalues.put("is_water_supported", Integer.valueOf(record.isWaterSupported() ? 1 : 0));
		contentvalues.put("is_ign_supported", Integer.valueOf(record.isIgnSupported() ? 1 : 0));
		contentvalues.put("is_correct1_supported", Integer.valueOf(record.isCorrect1Supported() ? 1 : 0));
		contentvalues.put("is_correct2_supported", Integer.valueOf(record.isCorrect2Supported() ? 1 : 0));
		contentvalues.put("is_learn1_supported", Integer.valueOf(record.isLearn1Supported() ? 1 : 0));
		contentvalues.put("is_learn2_supported", Integer.valueOf(record.isLearn2Supported() ? 1 : 0));
		contentvalues.put("is_air_supported", Integer.valueOf(record.isAirSupported() ? 1 : 0));
		contentvalues.put("is_in_temp_supported", Integer.valueOf(record.isInTempSupported() ? 1 : 0));
		contentvalues.put("is_throttle1_supported", Integer.valueOf(record.isThrottle1Supported() ? 1 : 0));
		contentvalues.put("is_throttle2_supported", Integer.valueOf(record.isThrottle2Supported() ? 1 : 0));
		contentvalues.put("is_in_mani_supported", Integer.valueOf(record.isInManiSupported() ? 1 : 0));
		contentvalues.put("is_o2_volt1_supported", Integer.valueOf(record.isO2Volt1Supported() ? 1 : 0));
		contentvalues.put("is_o2_volt2_supported", Integer.valueOf(record.isO2Volt2Supported() ? 1 : 0));
		contentvalues.put("is_airflow1_supported", Integer.valueOf(record.isAirflow1Supported() ? 1 : 0));
		contentvalues.put("is_airflow2_supported", Integer.valueOf(record.isAirflow2Supported() ? 1 : 0));
		contentvalues.put("is_injector_supported", Integer.valueOf(record.isInjectorSupported() ? 1 : 0));
		contentvalues.put("is_accel_supported", Integer.valueOf(record.isAccelSupported() ? 1 : 0));
		contentvalues.put("is_accel_volt_supported", Integer.valueOf(record.isAccelVoltSupported() ? 1 : 0));
		contentvalues.put("is_eg_oil_temp_supported", Integer.valueOf(record.isEgOilTempSupported() ? 1 : 0));
		contentvalues.put("is_tm_oil_temp_supported", Integer.valueOf(record.isTmOilTempSupported() ? 1 : 0));
		contentvalues.put("is_gear_pos_supported", Integer.valueOf(record.isGearPosSupported() ? 1 : 0));
		contentvalues.put("is_fuel_supported", Integer.valueOf(record.isFuelSupported() ? 1 : 0));
		contentvalues.put("is_distance_supported", Integer.valueOf(record.isDistanceSupported() ? 1 : 0));
		contentvalues.put("is_throttle_volt1_supported", Integer.valueOf(record.isThrottleVolt1Supported() ? 1 : 0));
		contentvalues.put("is_throttle_volt2_supported", Integer.valueOf(record.isThrottleVolt2Supported() ? 1 : 0));
		contentvalues.put("is_airflow_freq1_supported", Integer.valueOf(record.isAirflowFreq1Supported() ? 1 : 0));
		contentvalues.put("is_airflow_freq2_supported", Integer.valueOf(record.isAirflowFreq2Supported() ? 1 : 0));
		contentvalues.put("is_steering_angle_supported", Integer.valueOf(record.isSteeringAngleSupported() ? 1 : 0));
		contentvalues.put("is_brake_supported", Integer.valueOf(record.isBrakeSupported() ? 1 : 0));
		contentvalues.put("is_accel2_supported", Integer.valueOf(record.isAccel2Supported() ? 1 : 0));
		contentvalues.put("is_accel_volt2_supported", Integer.valueOf(record.isAccelVolt2Supported() ? 1 : 0));
		return contentvalues;
	}

	/**
	 * Returns the record whose _id equals id, or null when no row matches. Because _id is the
	 * primary key, only the first row is read. The record is built from the fourteen core values
	 * through the constructor, and each supported flag is then applied through its setter. The
	 * cursor is closed before either result is returned.
	 */
	public static DriveRecord loadById(SQLiteDatabase sqlitedatabase, int id)
	{
		String selectionArgs[] = new String[1];
		selectionArgs[0] = Integer.toString(id);
		// SQLite treats == as equality; the id is passed as a bound string argument rather than
		// placed in the clause text.
		android.database.Cursor cursor = sqlitedatabase.query("DriveHistory", COLUMNS, "_id == ?", selectionArgs, null, null, null, null);
		DriveRecord result = null;

		if (cursor.moveToFirst())
		{
			// Indexes follow COLUMNS; index 0 is not read here because the id passed in is reused
			// for the record.
			int integrationId = cursor.getInt(1);
			int carType = cursor.getInt(2);
			long startTime = cursor.getLong(3);
			long endTime = cursor.getLong(4);
			int distance = cursor.getInt(5);
			int startLatitude = cursor.getInt(6);
			int startLongitude = cursor.getInt(7);
			int endLatitude = cursor.getInt(8);
			int endLongitude = cursor.getInt(9);
			int averageFuel = cursor.getInt(10);
			int averageSpeed = cursor.getInt(11);
			int maxSpeed = cursor.getInt(12);
			String troubleCode = cursor.getString(13);
			// A flag is true only when the stored value is exactly 1; 0 or any other number reads
			// as false.
			boolean speedSupported = cursor.getInt(14) == 1;
			boolean revSupported = cursor.getInt(15) == 1;
			boolean waterSupported = cursor.getInt(16) == 1;
			boolean ignSupported = cursor.getInt(17) == 1;
			boolean correct1Supported = cursor.getInt(18) == 1;
			boolean correct2Supported = cursor.getInt(19) == 1;
			boolean learn1Supported = cursor.getInt(20) == 1;
			boolean learn2Supported = cursor.getInt(21) == 1;
			boolean airSupported = cursor.getInt(22) == 1;
			boolean inTempSupported = cursor.getInt(23) == 1;
			boolean throttle1Supported = cursor.getInt(24) == 1;
			boolean throttle2Supported = cursor.getInt(25) == 1;
			boolean inManiSupported = cursor.getInt(26) == 1;
			boolean o2Volt1Supported = cursor.getInt(27) == 1;
			boolean o2Volt2Supported = cursor.getInt(28) == 1;
			boolean airflow1Supported = cursor.getInt(29) == 1;
			boolean airflow2Supported = cursor.getInt(30) == 1;
			boolean injectorSupported = cursor.getInt(31) == 1;
			boolean accelSupported = cursor.getInt(32) == 1;
			boolean accelVoltSupported = cursor.getInt(33) == 1;
			boolean egOilTempSupported = cursor.getInt(34) == 1;
			boolean tmOilTempSupported = cursor.getInt(35) == 1;
			boolean gearPosSupported = cursor.getInt(36) == 1;
			boolean fuelSupported = cursor.getInt(37) == 1;
			boolean distanceSupported = cursor.getInt(38) == 1;
			boolean throttleVolt1Supported = cursor.getInt(39) == 1;
			boolean throttleVolt2Supported = cursor.getInt(40) == 1;
			boolean airflowFreq1Supported = cursor.getInt(41) == 1;
			boolean airflowFreq2Supported = cursor.getInt(42) == 1;
			boolean steeringAngleSupported = cursor.getInt(43) == 1;
			boolean brakeSupported = cursor.getInt(44) == 1;
			boolean accel2Supported = cursor.getInt(45) == 1;
			boolean accelVolt2Supported = cursor.getInt(46) == 1;
			// The constructor takes the id plus the thirteen stored core values, and the flags are
			// set afterwards through the setters below.
			DriveRecord driverecord = new DriveRecord(id, integrationId, carType, startTime, endTime, distance,
					startLatitude, startLongitude, endLatitude, endLongitude, averageFuel, averageSpeed, maxSpeed,
					troubleCode);
			driverecord.setSpeedSupported(speedSupported);
			driverecord.setRevSupported(revSupported);
			driverecord.setWaterSupported(waterSupported);
			driverecord.setIgnSupported(ignSupported);
			driverecord.setCorrect1Supported(correct1Supported);
			driverecord.setCorrect2Supported(correct2Supported);
			driverecord.setLearn1Supported(learn1Supported);
			driverecord.setLearn2Supported(learn2Supported);
			driverecord.setAirSupported(airSupported);
			driverecord.setInTempSupported(inTempSupported);
			driverecord.setThrottle1Supported(throttle1Supported);
			driverecord.setThrottle2Supported(throttle2Supported);
			driverecord.setInManiSupported(inManiSupported);
			driverecord.setO2Volt1Supported(o2Volt1Supported);
			driverecord.setO2Volt2Supported(o2Volt2Supported);
			driverecord.setAirflow1Supported(airflow1Supported);
			driverecord.setAirflow2Supported(airflow2Supported);
			driverecord.setInjectorSupported(injectorSupported);
			driverecord.setAccelSupported(accelSupported);
			driverecord.setAccelVoltSupported(accelVoltSupported);
			driverecord.setEgOilTempSupported(egOilTempSupported);
			driverecord.setTmOilTempSupported(tmOilTempSupported);
			driverecord.setGearPosSupported(gearPosSupported);
			driverecord.setFuelSupported(fuelSupported);
			driverecord.setDistanceSupported(distanceSupported);
			driverecord.setThrottleVolt1Supported(throttleVolt1Supported);
			driverecord.setThrottleVolt2Supported(throttleVolt2Supported);
			driverecord.setAirflowFreq1Supported(airflowFreq1Supported);
			driverecord.setAirflowFreq2Supported(airflowFreq2Supported);
			driverecord.setSteeringAngleSupported(steeringAngleSupported);
			driverecord.setBrakeSupported(brakeSupported);
			driverecord.setAccel2Supported(accel2Supported);
			driverecord.setAccelVolt2Supported(accelVolt2Supported);
			result = driverecord;
		}
		cursor.close();

		return result;
	}

	/**
	 * Creates the table with the full 47-column schema only when it does not exist yet, so calling
	 * it on an existing database leaves that table, its columns and its rows unchanged;
	 * addNewColumns covers a table that lacks the later flag columns. _id autoincrements, so
	 * SQLite does not reuse the ids of deleted rows.
	 */
	public static void createTable(SQLiteDatabase sqlitedatabase)
	{
		sqlitedatabase.execSQL((new StringBuilder()).append("create table if not exists DriveHistory (")
			.append("_id integer primary key autoincrement not null, ").append("integration_id integer, ")
			.append("car_type integer, ").append("start_time integer, ").append("end_time integer, ")
			.append("distance integer, ").append("start_latitude integer, ").append("start_longitude integer, ")
			.append("end_latitude integer, ").append("end_longitude integer, ").append("average_fuel integer, ")
			.append("average_speed integer, ").append("max_speed integer, ").append("trouble_code text, ")
			.append("is_speed_supported integer, ").append("is_rev_supported integer, ")
			.append("is_water_supported integer, ").append("is_ign_supported integer, ")
			.append("is_correct1_supported integer, ").append("is_correct2_supported integer, ")
			.append("is_learn1_supported integer, ").append("is_learn2_supported integer, ")
			.append("is_air_supported integer, ").append("is_in_temp_supported integer, ")
			.append("is_throttle1_supported integer, ").append("is_throttle2_supported integer, ")
			.append("is_in_mani_supported integer, ").append("is_o2_volt1_supported integer, ")
			.append("is_o2_volt2_supported integer, ").append("is_airflow1_supported integer, ")
			.append("is_airflow2_supported integer, ").append("is_injector_supported integer, ")
			.append("is_accel_supported integer, ").append("is_accel_volt_supported integer, ")
			.append("is_eg_oil_temp_supported integer, ").append("is_tm_oil_temp_supported integer, ")
			.append("is_gear_pos_supported integer, ").append("is_fuel_supported integer, ")
			.append("is_distance_supported integer, ").append("is_throttle_volt1_supported integer, ")
			.append("is_throttle_volt2_supported integer, ").append("is_airflow_freq1_supported integer, ")
			.append("is_airflow_freq2_supported integer, ").append("is_steering_angle_supported integer, ")
			.append("is_brake_supported integer, ").append("is_accel2_supported integer, ")
			.append("is_accel_volt2_supported integer").append(")").toString());
	}

	/**
	 * Inserts the record and, when that succeeds, copies the new row id into it with setId, so
	 * later update and deleteById calls can address the row. insert returns -1 on failure, and
	 * then the record's id is left as it was. Exceptions are printed and not rethrown, so callers
	 * see a failure only as an unchanged id.
	 */
	public static void insert(SQLiteDatabase sqlitedatabase, DriveRecord driverecord)
	{
		ContentValues contentvalues = convertRecordToContentValues(driverecord);
		try {
			if (sqlitedatabase.insert("DriveHistory", null, contentvalues) != -1L)
			{
				// last_insert_rowid() belongs to this database connection, so running it right
				// after the insert returns the id of the row just written.
				Cursor cursor = sqlitedatabase.rawQuery("SELECT last_insert_rowid()", null);
				if (cursor.moveToFirst())
				{
					driverecord.setId(cursor.getInt(0));
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Drops the table and every stored drive. Without "if exists", the statement throws when the
	 * table is absent, and that exception is printed and ignored.
	 */
	public static void dropTable(SQLiteDatabase sqlitedatabase)
	{
		try {
			sqlitedatabase.execSQL("drop table DriveHistory;");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes the row with this _id. A missing row deletes nothing without error, and unlike
	 * insert and update, any SQL exception reaches the caller.
	 */
	public static void deleteById(SQLiteDatabase sqlitedatabase, int id)
	{
		sqlitedatabase.delete("DriveHistory", "_id = ?", new String[] {
				Integer.toString(id)
		});
	}

	/**
	 * Rewrites every column except _id on the row whose _id equals driverecord.getId(). If no row
	 * has that id, nothing changes and no error is reported. Exceptions are printed and ignored.
	 */
	public static void update(SQLiteDatabase sqlitedatabase, DriveRecord driverecord)
	{
		ContentValues contentvalues = convertRecordToContentValues(driverecord);
		String whereArgs[] = new String[1];
		whereArgs[0] = Integer.toString(driverecord.getId());
		try {
			sqlitedatabase.update("DriveHistory", contentvalues, "_id = ?", whereArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removes rows whose end_time is 0, the rows loadCompleted excludes. The value is bound as the
	 * string "0", and SQLite compares it as a number against the integer column.
	 */
	public static void deleteUnfinished(SQLiteDatabase sqlitedatabase)
	{
		sqlitedatabase.delete("DriveHistory", "end_time = ?", new String[] {
				"0"
		});
	}

	/**
	 * Brings a DriveHistory table that lacks the last eight flag columns up to the full schema by
	 * adding each column with its own ALTER TABLE. Each statement has its own try block, so when
	 * one column already exists and SQLite throws, the remaining columns are still added. The
	 * method can therefore run on old and current tables alike, and rows that existed before hold
	 * NULL in the added columns.
	 */
	public static void addNewColumns(SQLiteDatabase sqlitedatabase) {
		try
		{
			String sql = "ALTER TABLE DriveHistory ADD COLUMN ";
			// This builds "ALTER TABLE DriveHistory ADD COLUMN is_throttle_volt1_supported int";
			// the type int gives the column the same integer affinity as the integer columns in
			// createTable.
			sql = (new StringBuilder(String.valueOf(sql))).append("is_throttle_volt1_supported").toString();
			sql = (new StringBuilder(String.valueOf(sql))).append(" int").toString();
			sqlitedatabase.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try
		{
			String sql = "ALTER TABLE DriveHistory ADD COLUMN ";
			sql = (new StringBuilder(String.valueOf(sql))).append("is_throttle_volt2_supported").toString();
			sql = (new StringBuilder(String.valueOf(sql))).append(" int").toString();
			sqlitedatabase.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try
		{
			String sql = "ALTER TABLE DriveHistory ADD COLUMN ";
			sql = (new StringBuilder(String.valueOf(sql))).append("is_airflow_freq1_supported").toString();
			sql = (new StringBuilder(String.valueOf(sql))).append(" int").toString();
			sqlitedatabase.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try
		{
			String sql = "ALTER TABLE DriveHistory ADD COLUMN ";
			sql = (new StringBuilder(String.valueOf(sql))).append("is_airflow_freq2_supported").toString();
			sql = (new StringBuilder(String.valueOf(sql))).append(" int").toString();
			sqlitedatabase.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try
		{
			String sql = "ALTER TABLE DriveHistory ADD COLUMN ";
			sql = (new StringBuilder(String.valueOf(sql))).append("is_steering_angle_supported").toString();
			sql = (new StringBuilder(String.valueOf(sql))).append(" int").toString();
			sqlitedatabase.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try
		{
			String sql = "ALTER TABLE DriveHistory ADD COLUMN ";
			sql = (new StringBuilder(String.valueOf(sql))).append("is_brake_supported").toString();
			sql = (new StringBuilder(String.valueOf(sql))).append(" int").toString();
			sqlitedatabase.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try
		{
			String sql = "ALTER TABLE DriveHistory ADD COLUMN ";
			sql = (new StringBuilder(String.valueOf(sql))).append("is_accel2_supported").toString();
			sql = (new StringBuilder(String.valueOf(sql))).append(" int").toString();
			sqlitedatabase.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try
		{
			String sql = "ALTER TABLE DriveHistory ADD COLUMN ";
			sql = (new StringBuilder(String.valueOf(sql))).append("is_accel_volt2_supported").toString();
			sql = (new StringBuilder(String.valueOf(sql))).append(" int").toString();
			sqlitedatabase.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns every finished drive (end_time not 0), newest _id first, or null when no row
	 * qualifies or when cancelled is true after a row is read, so callers must treat null as both
	 * empty and aborted. Rows are converted as in loadById, except that each id comes from column
	 * 0.
	 */
	public final List loadCompleted(SQLiteDatabase sqlitedatabase)
	{
		// Clearing the flag first means a cancel set before this call does not abort it.
		this.cancelled = false;

		String selectionArgs[] = new String[1];
		selectionArgs[0] = "0";

		// Rows are ordered by descending autoincrement _id, so the most recently inserted drive
		// comes first, which need not be the one with the latest start_time.
		android.database.Cursor cursor = sqlitedatabase.query("DriveHistory", COLUMNS, "end_time != ?", selectionArgs, null, null, "_id desc", null);

		// Stays null when the cursor has no rows, so no finished drives gives null rather than an
		// empty list.
		List arraylist = null;
		if (cursor.moveToFirst())
		{
			arraylist = new ArrayList();
			do
			{
				// Unlike loadById, each record takes its own id from column 0.
				int id = cursor.getInt(0);
				int integrationId = cursor.getInt(1);
				int carType = cursor.getInt(2);
				long startTime = cursor.getLong(3);
				long endTime = cursor.getLong(4);
				int distance = cursor.getInt(5);
				int startLatitude = cursor.getInt(6);
				int startLongitude = cursor.getInt(7);
				int endLatitude = cursor.getInt(8);
				int endLongitude = cursor.getInt(9);
				int averageFuel = cursor.getInt(10);
				int averageSpeed = cursor.getInt(11);
				int maxSpeed = cursor.getInt(12);
				String troubleCode = cursor.getString(13);
				boolean speedSupported = cursor.getInt(14) == 1;
				boolean revSupported = cursor.getInt(15) == 1;
				boolean waterSupported = cursor.getInt(16) == 1;
				boolean ignSupported = cursor.getInt(17) == 1;
				boolean correct1Supported = cursor.getInt(18) == 1;
				boolean correct2Supported = cursor.getInt(19) == 1;
				boolean learn1Supported = cursor.getInt(20) == 1;
				boolean learn2Supported = cursor.getInt(21) == 1;
				boolean airSupported = cursor.getInt(22) == 1;
				boolean inTempSupported = cursor.getInt(23) == 1;
				boolean throttle1Supported = cursor.getInt(24) == 1;
				boolean throttle2Supported = cursor.getInt(25) == 1;
				boolean inManiSupported = cursor.getInt(26) == 1;
				boolean o2Volt1Supported = cursor.getInt(27) == 1;
				boolean o2Volt2Supported = cursor.getInt(28) == 1;
				boolean airflow1Supported = cursor.getInt(29) == 1;
				boolean airflow2Supported = cursor.getInt(30) == 1;
				boolean injectorSupported = cursor.getInt(31) == 1;
				boolean accelSupported = cursor.getInt(32) == 1;
				boolean accelVoltSupported = cursor.getInt(33) == 1;
				boolean egOilTempSupported = cursor.getInt(34) == 1;
				boolean tmOilTempSupported = cursor.getInt(35) == 1;
				boolean gearPosSupported = cursor.getInt(36) == 1;
				boolean fuelSupported = cursor.getInt(37) == 1;
				boolean distanceSupported = cursor.getInt(38) == 1;
				boolean throttleVolt1Supported = cursor.getInt(39) == 1;
				boolean throttleVolt2Supported = cursor.getInt(40) == 1;
				boolean airflowFreq1Supported = cursor.getInt(41) == 1;
				boolean airflowFreq2Supported = cursor.getInt(42) == 1;
				boolean steeringAngleSupported = cursor.getInt(43) == 1;
				boolean brakeSupported = cursor.getInt(44) == 1;
				boolean accel2Supported = cursor.getInt(45) == 1;
				boolean accelVolt2Supported = cursor.getInt(46) == 1;
				DriveRecord driverecord = new DriveRecord(id, integrationId, carType, startTime, endTime, distance,
						startLatitude, startLongitude, endLatitude, endLongitude, averageFuel, averageSpeed, maxSpeed,
						troubleCode);
				driverecord.setSpeedSupported(speedSupported);
				driverecord.setRevSupported(revSupported);
				driverecord.setWaterSupported(waterSupported);
				driverecord.setIgnSupported(ignSupported);
				driverecord.setCorrect1Supported(correct1Supported);
				driverecord.setCorrect2Supported(correct2Supported);
				driverecord.setLearn1Supported(learn1Supported);
				driverecord.setLearn2Supported(learn2Supported);
				driverecord.setAirSupported(airSupported);
				driverecord.setInTempSupported(inTempSupported);
				driverecord.setThrottle1Supported(throttle1Supported);
				driverecord.setThrottle2Supported(throttle2Supported);
				driverecord.setInManiSupported(inManiSupported);
				driverecord.setO2Volt1Supported(o2Volt1Supported);
				driverecord.setO2Volt2Supported(o2Volt2Supported);
				driverecord.setAirflow1Supported(airflow1Supported);
				driverecord.setAirflow2Supported(airflow2Supported);
				driverecord.setInjectorSupported(injectorSupported);
				driverecord.setAccelSupported(accelSupported);
				driverecord.setAccelVoltSupported(accelVoltSupported);
				driverecord.setEgOilTempSupported(egOilTempSupported);
				driverecord.setTmOilTempSupported(tmOilTempSupported);
				driverecord.setGearPosSupported(gearPosSupported);
				driverecord.setFuelSupported(fuelSupported);
				driverecord.setDistanceSupported(distanceSupported);
				driverecord.setThrottleVolt1Supported(throttleVolt1Supported);
				driverecord.setThrottleVolt2Supported(throttleVolt2Supported);
				driverecord.setAirflowFreq1Supported(airflowFreq1Supported);
				driverecord.setAirflowFreq2Supported(airflowFreq2Supported);
				driverecord.setSteeringAngleSupported(steeringAngleSupported);
				driverecord.setBrakeSupported(brakeSupported);
				driverecord.setAccel2Supported(accel2Supported);
				driverecord.setAccelVolt2Supported(accelVolt2Supported);
				arraylist.add(driverecord);
			} while (cursor.moveToNext() && !cancelled);

			// A cancelled load returns null instead of the rows read so far, so callers never
			// receive a partial list.
			if (cancelled) {
				arraylist.clear();
				arraylist = null;
			}
		}

		cursor.close();
		// Resetting here leaves the instance ready for the next call, even after a cancelled one.
		this.cancelled = false;

		return arraylist;
	}
}
