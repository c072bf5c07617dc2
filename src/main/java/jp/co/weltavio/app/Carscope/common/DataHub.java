/*
 * Singleton that gathers OBD readings, or demo rows, into a live SensorData, keeps peaks and short
 * histories, and logs each drive to SQLite. start() cleans the tables once, then runs three
 * threads that share the fields here; finalize() closes any open drive and joins them. onConnected
 * and onDisconnected bracket a drive: openDrive zeroes the totals and, when logging is allowed and
 * the DriveHistory insert gets an id, turns logging on; closeDrive writes the leftover samples and
 * the drive's totals. onData stores the supported-item mask that supports() and the read loops
 * use. Each database access opens its own connection and closes it.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.SnsManager;

/**
 * 走行データ管理<br>
 * Holds the live sample, its peaks and short histories, and the drive log in SQLite. start()
 * runs DataUpdateThread, AverageThread and LogWriterThread; ObdConnection reports connect,
 * disconnect and the supported-item mask.
 */
public final class DataHub {

	/** AppSettings.getLogInterval() index 0..5 to ms (UnitUtils.logIntervalLabels) */
	static final long[] LOG_INTERVALS_MS = { 100L, 200L, 500L, 1000L, 5000L, 10000L };

	/** Mask bit of each gauge item (ItemRegistry index); -1 for the derived items 23..26. */
	private static final int[] ITEM_BITS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, -1, -1, -1, -1, 27, 28, 23, 24, 25, 26, 29, 30 };

	/** 唯一のインスタンス */
	private static final DataHub INSTANCE = new DataHub();

	/** スレッド動作中 */
	volatile boolean running = false;
	/** 平均化間隔(ms) */
	volatile long averageIntervalMs = LOG_INTERVALS_MS[2];
	/** ログ記録中 */
	volatile boolean logging = false;
	/** 平均化待ちのサンプル */
	List<SensorData> recentSamples = new ArrayList<SensorData>();
	/** 書き込み待ちの平均値 */
	List<SensorData> logBatch = new ArrayList<SensorData>();
	/** LogWriterThread に渡したバッチ */
	volatile List<SensorData> pendingBatch = null;
	/** 直近 12 秒のサンプル */
	List<SensorData> samples = new ArrayList<SensorData>();
	/** 現在値 */
	SensorData current = new SensorData();
	/** 最大値 */
	SensorData maxima = new SensorData();
	/** 現在位置 */
	volatile Location location = null;
	/** 走行距離(mm) */
	long distance = 0;
	/** 燃料消費量の積算 */
	long fuelAccum = 0;
	/** 燃費演算前回時刻, 前回走行距離, 最終燃料消費量 (the drive's interval baselines) */
	long lastEfficiencyTime = System.currentTimeMillis();
	/**
	 * Zeroed by openDrive together with lastEfficiencyTime at each new drive.
	 */
	long lastDistance = 0;
	long lastFuelLevel = 0;
	/** 最高速度 */
	int peakSpeed = 0;
	/** 10 秒ごとの区間燃費 */
	List<Integer> fuelEfficiencySamples = new ArrayList<Integer>();
	/** 記録テーブル */
	final DriveRecordDb driveRecordDb = new DriveRecordDb();
	/** DriveHistory id of the drive being logged, -1 when none; stamps each averaged sample */
	volatile int driveId = -1;

	/**
	 * Set by start(); while null, openDatabase returns null, so every database call made before
	 * start() returns its fallback value.
	 */
	private Context context = null;
	/**
	 * Created again on each start() and cleared after finalize() joins them; writeLastBatch checks
	 * logWriterThread's liveness.
	 */
	private DataUpdateThread updateThread = null;
	private AverageThread averageThread = null;
	private LogWriterThread logWriterThread = null;
	private DriveHistoryLoader demoLoader = null;
	/**
	 * The same instance is registered in start() and removed in finalize(), which removeUpdates
	 * needs in order to find it.
	 */
	private final LocationUpdateListener locationListener = new LocationUpdateListener(this);
	/** onData で通知された対応項目 */
	private volatile int supportedMask = 0;
	/**
	 * True from onConnected to onDisconnected; it stops a repeated notice from opening or closing
	 * a drive twice and tells endBatch whether to reopen one.
	 */
	private boolean driving = false;
	/**
	 * Base of each sample's record time and of the demo playback position.
	 */
	private long driveStartTime = 0;
	/** The open drive's DriveHistory row, null when the drive is not logged */
	private DriveRecord drive = null;
	/** Id of the last finished drive, -1 when none */
	private volatile int recordIndex = -1;
	/**
	 * Copied into the DriveHistory row when it opens and again at closeDrive, so a code set
	 * mid-drive reaches the row only at close.
	 */
	private String troubleCode = "";

	/**
	 * 唯一のインスタンスを返す
	 */
	public static DataHub getInstance() {
		return INSTANCE;
	}

	/**
	 * Private, so INSTANCE stays the only one.
	 */
	private DataHub() {
	}

	/**
	 * 開始: creates the tables, drops drives left unfinished, starts the threads, the demo data
	 * and the location updates.
	 */
	public final synchronized void start(final Context context) {
		// A second start() while running does nothing, so the threads are never doubled.
		if (running) {
			return;
		}
		// The application context, when there is one, keeps this long-lived singleton from holding
		// on to a closed screen.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final SQLiteDatabase db = openDatabase();
		if (db != null) {
			try {
				// The clean-up runs once, before any thread is started; a failure is printed and
				// start carries on.
				DriveHistoryTable.deleteUnfinished(db);
				DriveRecordDb.deleteOrphans(db);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		// getLogInterval must give 0..5 to index LOG_INTERVALS_MS, e.g. 3 gives 1000 ms.
		averageIntervalMs = LOG_INTERVALS_MS[AppSettings.getInstance().getLogInterval()];
		demoLoader = new DriveHistoryLoader(this.context);
		running = true;
		updateThread = new DataUpdateThread(this);
		averageThread = new AverageThread(this);
		logWriterThread = new LogWriterThread(this);
		updateThread.start();
		averageThread.start();
		logWriterThread.start();
		try {
			final LocationManager manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
			// GPS updates every 1000 ms with no minimum distance, on the main looper; with GPS
			// off, location stays null and drives store 0 as coordinates.
			if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener,
						Looper.getMainLooper());
			}
		} catch (Exception e) {
			// 位置情報なしで続行
			e.printStackTrace();
		}
	}

	/**
	 * 終了: closes the open drive and stops the threads.
	 */
	@Override
	public final void finalize() {
		// The check and onDisconnected run under the lock, but the joins below run outside it, so
		// no join ever holds the monitor the synchronized methods here take.
		synchronized (this) {
			if (!running) {
				return;
			}
			// The open drive is closed and written while the threads are still running.
			onDisconnected();
			// The joins below wait with no time limit.
			running = false;
		}
		joinThread(updateThread);
		joinThread(averageThread);
		joinThread(logWriterThread);
		updateThread = null;
		averageThread = null;
		logWriterThread = null;
		try {
			final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				manager.removeUpdates(locationListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An interrupt while waiting is printed and the wait is given up.
	 */
	private static void joinThread(final Thread thread) {
		if (thread == null) {
			return;
		}
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops a record load in progress (a record screen that stops no longer waits for it).
	 */
	public final void release() {
		// cancel acts on the one shared driveRecordDb, so release and cancelConversion stop
		// whichever load is running.
		driveRecordDb.cancel();
	}

	/**
	 * Stops the record load of a CSV conversion.
	 */
	public final void cancelConversion() {
		driveRecordDb.cancel();
	}

	/**
	 * ログ設定の変更開始: the open drive is finished with the settings it began with.
	 */
	public final synchronized void beginBatch() {
		// closeDrive also clears logging, so nothing is logged until endBatch opens a new drive.
		closeDrive();
	}

	/**
	 * ログ設定の変更終了: the new interval applies, and a connected car starts a new drive.
	 */
	public final synchronized void endBatch() {
		// Read again so the interval chosen during the batch applies to the new drive.
		averageIntervalMs = LOG_INTERVALS_MS[AppSettings.getInstance().getLogInterval()];
		// With no car connected no drive opens here; the next onConnected opens it.
		if (driving) {
			openDrive();
		}
	}

	/**
	 * 記録データを全て削除
	 */
	public final synchronized void flush() {
		// Both tables are dropped and recreated on one connection; done stays false when the
		// database can't be opened, and recordIndex is then kept.
		final boolean done = withDatabase(false, db -> {
			DriveRecordDb.dropTable(db);
			DriveHistoryTable.dropTable(db);
			DriveHistoryTable.createTable(db);
			DriveRecordDb.createTable(db);
			return true;
		});
		if (done) {
			// The last finished drive no longer exists after the wipe.
			recordIndex = -1;
		}
	}

	/**
	 * 接続時: a new drive starts.
	 */
	public final synchronized void onConnected() {
		if (driving) {
			return;
		}
		driving = true;
		openDrive();
	}

	/**
	 * 切断時: the drive ends.
	 */
	public final synchronized void onDisconnected() {
		if (!driving) {
			return;
		}
		closeDrive();
		driving = false;
		// 切断中は値なし (the place stays known for the next drive's first sample)
		final SensorData last = current;
		current = new SensorData();
		current.setLatitude(last.getLatitude());
		current.setLongitude(last.getLongitude());
	}

	/**
	 * 対応項目の通知
	 * @param mask bit n for adapter item n (ITEM_BITS)
	 */
	public final synchronized void onData(final int mask) {
		// Stored first so setSupportedFlags below reads the new mask; an open drive's row is
		// rewritten at once with the new flags.
		supportedMask = mask;
		if (drive != null) {
			setSupportedFlags(drive);
			updateDrive();
		}
	}

	/** Resets the drive totals and opens its DriveHistory row when logging is on. */
	private void openDrive() {
		// Every per-drive total is zeroed whether or not logging is allowed, so live values
		// restart at each connection.
		driveStartTime = System.currentTimeMillis();
		distance = 0;
		fuelAccum = 0;
		lastEfficiencyTime = driveStartTime;
		lastDistance = 0;
		lastFuelLevel = 0;
		peakSpeed = 0;
		current.setDriveDistance(0);
		samples.clear();
		recentSamples.clear();
		fuelEfficiencySamples.clear();
		logBatch = new ArrayList<SensorData>();
		drive = null;
		driveId = -1;
		// With logging off the drive runs unrecorded: drive stays null and logging false, so
		// closeDrive later returns at once.
		if (!AppSettings.getInstance().isLogAllowed()) {
			return;
		}
		// Read once into a local because the location listener can replace the volatile field at
		// any time.
		final Location place = location;
		// the integration number groups drives; the settings' integration reset increments it
		final DriveRecord record = new DriveRecord(0, AppSettings.getInstance().getIntegrationNumber(),
				AppSettings.getInstance().getProtocolType(), driveStartTime, 0L, 0, toMicroDegrees(place, true),
				toMicroDegrees(place, false), 0, 0, 0, 0, 0, troubleCode);
		setSupportedFlags(record);
		// When the database can't be opened the insert is skipped and the id stays at the 0 given
		// to the constructor, which the check below treats as not stored.
		withDatabase(null, db -> {
			DriveHistoryTable.insert(db, record);
			return null;
		});
		// insert sets the id only when the row was stored
		if (record.getId() > 0) {
			drive = record;
			driveId = record.getId();
			logging = true;
		}
	}

	/** Writes the last samples and closes the open drive's DriveHistory row. */
	private void closeDrive() {
		// Cleared before the final write, and even when no drive is open.
		logging = false;
		if (drive == null) {
			return;
		}
		// Leftover samples are written before the row gets its end time and totals.
		writeLastBatch();
		final long endTime = System.currentTimeMillis();
		// distance is in mm, e.g. 12,345,678 mm gives 12345 m.
		final int meters = (int) (distance / 1000L);
		final long elapsed = endTime - drive.getStartTime();
		final Location place = location;
		drive.setEndTime(endTime);
		drive.setTotalDistance(meters);
		drive.setFuelEfficiency(getAverageFuelConsumption());
		// m per ms times 3600 is km/h
		drive.setAverageSpeed(elapsed > 0 ? (int) (meters * 3600L / elapsed) : 0);
		drive.setMaxSpeed(peakSpeed);
		drive.setEndLatitude(toMicroDegrees(place, true));
		drive.setEndLongitude(toMicroDegrees(place, false));
		drive.setTroubleCode(troubleCode);
		updateDrive();
		// Only a logged drive that closes changes recordIndex, so getRecordIndex gives the last
		// finished drive's id.
		recordIndex = drive.getId();
		// 走行報告 (SNS, calendar)
		SnsManager.getInstance().setSession(drive);
		drive = null;
		driveId = -1;
	}

	/** Stores the open drive's DriveHistory row. */
	private void updateDrive() {
		withDatabase(null, db -> {
			DriveHistoryTable.update(db, drive);
			return null;
		});
	}

	/** Waits for LogWriterThread's batch, then writes what is left, in time order. */
	private void writeLastBatch() {
		// Polls up to 200 times at 50 ms, about 10 s in all, while a batch is still pending and
		// the writer thread is alive; an interrupt ends the wait early.
		for (int i = 0; i < 200 && pendingBatch != null && logWriterThread != null && logWriterThread.isAlive(); i++) {
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				break;
			}
		}
		final List<SensorData> rest = new ArrayList<SensorData>();
		// A batch still pending after the wait is taken over here and placed ahead of logBatch,
		// keeping time order.
		if (pendingBatch != null) {
			rest.addAll(pendingBatch);
			pendingBatch = null;
		}
		rest.addAll(logBatch);
		logBatch = new ArrayList<SensorData>();
		if (rest.isEmpty()) {
			return;
		}
		final SQLiteDatabase db = openDatabase();
		if (db == null) {
			return;
		}
		try {
			// One transaction for all rows: an exception skips setTransactionSuccessful, so
			// endTransaction rolls back the whole batch.
			db.beginTransaction();
			for (SensorData data : rest) {
				DriveRecordDb.insertRecord(db, data);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	private static int toMicroDegrees(final Location place, final boolean latitude) {
		if (place == null) {
			return 0;
		}
		// Degrees times one million, truncated toward zero, e.g. 35.6812345 becomes 35681234; 180
		// degrees gives 180000000, well within int range.
		return (int) ((latitude ? place.getLatitude() : place.getLongitude()) * 1000000);
	}

	/**
	 * Flags follow the ItemRegistry index, not the mask bit, e.g. index 29 reads bit 23 through
	 * ITEM_BITS.
	 */
	private void setSupportedFlags(final DriveRecord record) {
		record.setSpeedSupported(supports(0));
		record.setRevSupported(supports(1));
		record.setWaterSupported(supports(2));
		record.setIgnSupported(supports(3));
		record.setCorrect1Supported(supports(4));
		record.setCorrect2Supported(supports(5));
		record.setLearn1Supported(supports(6));
		record.setLearn2Supported(supports(7));
		record.setAirSupported(supports(8));
		record.setInTempSupported(supports(9));
		record.setThrottle1Supported(supports(10));
		record.setThrottle2Supported(supports(11));
		record.setInManiSupported(supports(12));
		record.setO2Volt1Supported(supports(13));
		record.setO2Volt2Supported(supports(14));
		record.setAirflow1Supported(supports(15));
		record.setAirflow2Supported(supports(16));
		record.setInjectorSupported(supports(17));
		record.setAccelSupported(supports(18));
		record.setAccelVoltSupported(supports(19));
		record.setEgOilTempSupported(supports(20));
		record.setTmOilTempSupported(supports(21));
		record.setGearPosSupported(supports(22));
		record.setFuelSupported(supports(23));
		record.setDistanceSupported(supports(25));
		record.setSteeringAngleSupported(supports(27));
		record.setBrakeSupported(supports(28));
		record.setThrottleVolt1Supported(supports(29));
		record.setThrottleVolt2Supported(supports(30));
		record.setAirflowFreq1Supported(supports(31));
		record.setAirflowFreq2Supported(supports(32));
		record.setAccel2Supported(supports(33));
		record.setAccelVolt2Supported(supports(34));
	}

	/** Whether the car gives gauge item n (ItemRegistry index). */
	private boolean supports(final int item) {
		// Read once so every case tests the same snapshot of the volatile field.
		final int mask = supportedMask;
		switch (item) {
		// 燃費: speed, rpm and injector
		case 23:
		case 24:
			// 0x20003 is bits 0, 1 and 17, and all three must be set, e.g. mask 0x00003 fails and
			// 0x20007 passes.
			return (mask & 0x20003) == 0x20003;
		// 走行距離: speed
		case 25:
			return (mask & 1) != 0;
		// 経過時間
		case 26:
			return true;
		default:
			// The derived indexes 23..26 are handled above, so their -1 entries are never used as
			// a shift; e.g. index 31 tests bit 25, 0x2000000.
			return (mask & (1 << ITEM_BITS[item])) != 0;
		}
	}

	/** Work on one connection of openDatabase() */
	private interface DatabaseWork<T> {
		T run(SQLiteDatabase db);
	}

	/** Runs work on its own connection and closes it; none when the database can't be opened. */
	private <T> T withDatabase(final T none, final DatabaseWork<T> work) {
		// An exception thrown by work reaches the caller after the connection has been closed.
		final SQLiteDatabase db = openDatabase();
		if (db == null) {
			return none;
		}
		try {
			return work.run(db);
		} finally {
			db.close();
		}
	}

	/**
	 * データベースを開く (each caller gets its own connection and closes it)
	 */
	SQLiteDatabase openDatabase() {
		if (context == null) {
			return null;
		}
		try {
			// A new helper on each call; a failure to open is printed and returned as null, which
			// callers treat as nothing to do.
			return new DriveDatabaseHelper(context).getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads every supported item from the adapter into the current sample (DataUpdateThread).
	 */
	void updateFromSensors() {
		final ObdConnection connection = ObdConnection.getInstance();
		if (!connection.isConnected()) {
			return;
		}
		final int mask = supportedMask;
		// Bits 0..30 in order, one adapter item each, and the bit value itself selects the item to
		// read.
		for (int bit = 0; bit < 31; bit++) {
			if ((mask & (1 << bit)) != 0) {
				// The speed at bit 0 is scaled by the correction percentage in integer math, e.g.
				// 61 at 105 gives 6405 / 100 = 64.
				final int value = connection.getParameter(1 << bit);
				// 速度補正(%)
				setItem(bit, bit == 0 ? value * AppSettings.getInstance().getSpeedCorrect() / 100 : value);
			}
		}
		// Milliseconds since the drive opened, cast to int, which holds about 24 days.
		current.setRecordTime((int) (System.currentTimeMillis() - driveStartTime));
		// A copy is queued because current is overwritten by the next read.
		recentSamples.add(new SensorData(current));
	}

	/**
	 * Plays the demo rows into the current sample (DataUpdateThread, demo mode).
	 */
	void updateFromSimulation() {
		// Plays only while connected and once the demo rows are loaded.
		if (!ObdConnection.getInstance().isConnected() || demoLoader == null || !demoLoader.isLoaded()) {
			return;
		}
		// The same elapsed time picks the demo row and stamps the sample, and driveStartTime is
		// reset by openDrive, so each drive replays from time 0.
		final int elapsed = (int) (System.currentTimeMillis() - driveStartTime);
		final SensorData row = demoLoader.findEntryAt(elapsed);
		// No row for this time leaves current unchanged and adds no sample.
		if (row == null) {
			return;
		}
		final int mask = supportedMask;
		for (int bit = 0; bit < 31; bit++) {
			if ((mask & (1 << bit)) != 0) {
				setItem(bit, getItem(row, bit));
			}
		}
		// Position comes from the demo row, not from GPS.
		current.setLatitude(row.getLatitude());
		current.setLongitude(row.getLongitude());
		current.setRecordTime(elapsed);
		recentSamples.add(new SensorData(current));
	}

	/** Adapter item n: speed to gear position for 0..22, throttle voltage 1 to accelerator voltage 2 for 23..30. */
	private void setItem(final int bit, final int value) {
		// Bits outside 0..30 are ignored.
		switch (bit) {
		case 0: current.setSpeed(value); break;
		case 1: current.setEngineSpeed(value); break;
		case 2: current.setWaterTemp(value); break;
		case 3: current.setIgnition(value); break;
		case 4: current.setAfCorrect1(value); break;
		case 5: current.setAfCorrect2(value); break;
		case 6: current.setAfLearn(value); break;
		case 7: current.setAfLearn2(value); break;
		case 8: current.setAirIntake(value); break;
		case 9: current.setIntakeTemp(value); break;
		case 10: current.setThrottle1(value); break;
		case 11: current.setThrottle2(value); break;
		case 12: current.setIntakeManifold(value); break;
		case 13: current.setO2Volt1(value); break;
		case 14: current.setO2Volt2(value); break;
		case 15: current.setAirflow1(value); break;
		case 16: current.setAirflow2(value); break;
		case 17: current.setInjectionTime(value); break;
		case 18: current.setAccel1(value); break;
		case 19: current.setAccelVolt1(value); break;
		case 20: current.setEgOilTemp(value); break;
		case 21: current.setTmOilTemp(value); break;
		case 22: current.setGearPosition(value); break;
		case 23: current.setThrottleVolt1(value); break;
		case 24: current.setThrottleVolt2(value); break;
		case 25: current.setAirflowFreq1(value); break;
		case 26: current.setAirflowFreq2(value); break;
		case 27: current.setSteeringAngle(value); break;
		case 28: current.setBrake(value); break;
		case 29: current.setAccel2(value); break;
		case 30: current.setAccelVolt2(value); break;
		default: break;
		}
	}

	/**
	 * The reverse of setItem, used to read a demo row; unknown bits give 0.
	 */
	private static int getItem(final SensorData data, final int bit) {
		switch (bit) {
		case 0: return data.getSpeed();
		case 1: return data.getEngineSpeed();
		case 2: return data.getWaterTemp();
		case 3: return data.getIgnition();
		case 4: return data.getAfCorrect1();
		case 5: return data.getAfCorrect2();
		case 6: return data.getAfLearn();
		case 7: return data.getAfLearn2();
		case 8: return data.getAirIntake();
		case 9: return data.getIntakeTemp();
		case 10: return data.getThrottle1();
		case 11: return data.getThrottle2();
		case 12: return data.getIntakeManifold();
		case 13: return data.getO2Volt1();
		case 14: return data.getO2Volt2();
		case 15: return data.getAirflow1();
		case 16: return data.getAirflow2();
		case 17: return data.getInjectionTime();
		case 18: return data.getAccel1();
		case 19: return data.getAccelVolt1();
		case 20: return data.getEgOilTemp();
		case 21: return data.getTmOilTemp();
		case 22: return data.getGearPosition();
		case 23: return data.getThrottleVolt1();
		case 24: return data.getThrottleVolt2();
		case 25: return data.getAirflowFreq1();
		case 26: return data.getAirflowFreq2();
		case 27: return data.getSteeringAngle();
		case 28: return data.getBrake();
		case 29: return data.getAccel2();
		case 30: return data.getAccelVolt2();
		default: return 0;
		}
	}

	/**
	 * 現在値
	 */
	public final SensorData getCurrentReading() {
		// The live object, not a copy; onDisconnected replaces it, so a reference taken earlier
		// keeps its last values.
		return current;
	}

	/**
	 * ピーク値
	 */
	public final SensorData getPeakData() {
		return maxima;
	}

	/**
	 * ピーク値のリセット
	 */
	public final synchronized void resetPeak() {
		// Replaced rather than cleared, so a reference already returned by getPeakData keeps the
		// old peaks.
		maxima = new SensorData();
	}

	/**
	 * 直近 12 秒のサンプル(古い順)
	 */
	public final synchronized List<SensorData> getHistory() {
		// A copy, so callers can walk it without holding the lock while samples keeps changing.
		return new ArrayList<SensorData>(samples);
	}

	/**
	 * 10 秒ごとの区間燃費(古い順, km/L x 1000)
	 */
	public final synchronized List<Integer> getMileageHistory() {
		return new ArrayList<Integer>(fuelEfficiencySamples);
	}

	/**
	 * この走行の平均燃費(km/L x 1000, 燃料消費なしは 0)
	 */
	public final int getAverageFuelConsumption() {
		// e.g. distance 15,000,000 and fuelAccum 1,000,000 give 15,000,000 * 1000 / 1,000,000 =
		// 15000.
		final long fuel = fuelAccum;
		if (fuel <= 0) {
			return 0;
		}
		return (int) (distance * 1000.0f / fuel);
	}

	/**
	 * 最後に記録した走行の id (なければ -1)
	 */
	public final int getRecordIndex() {
		return recordIndex;
	}

	public final String getTroubleCode() {
		return troubleCode;
	}

	public final void setTroubleCode(final String code) {
		troubleCode = code;
	}

	/**
	 * 記録済みの走行一覧(新しい順)
	 */
	public final List<DriveRecord> getDriveRecords() {
		// An empty list, never null, also when the database can't be opened.
		final List<DriveRecord> result = new ArrayList<DriveRecord>();
		final List records = withDatabase(null, db -> new DriveHistoryTable().loadCompleted(db));
		if (records != null) {
			for (Object record : records) {
				result.add((DriveRecord) record);
			}
		}
		return result;
	}

	/**
	 * 走行記録(なければ null)
	 */
	public final DriveRecord getDriveRecord(final int id) {
		// Also null when the database can't be opened.
		return withDatabase(null, db -> DriveHistoryTable.loadById(db, id));
	}

	/**
	 * 走行の記録データ(キャンセル時 null)
	 */
	public final List<SensorData> getSensorDataList(final int id) {
		// null both on cancel and when the database can't be opened; the caller can't tell the two
		// apart.
		final List records = withDatabase(null, db -> driveRecordDb.loadRecords(db, id));
		if (records == null) {
			return null;
		}
		final List<SensorData> result = new ArrayList<SensorData>(records.size());
		for (Object record : records) {
			result.add((SensorData) record);
		}
		return result;
	}

	/**
	 * 走行記録の削除
	 */
	public final void deleteHistory(final int id) {
		// Records go before their history row, on one connection but with no transaction around
		// the pair.
		withDatabase(null, db -> {
			DriveRecordDb.deleteByHistoryId(db, id);
			DriveHistoryTable.deleteById(db, id);
			return null;
		});
	}

	/**
	 * 未送信の報告
	 */
	public final List<UnsentReport> getUnsentReports() {
		// null when the database can't be opened.
		return withDatabase(null, db -> UnsentReportTable.queryAll(db));
	}

	public final void addUnsentReport(final UnsentReport report) {
		withDatabase(null, db -> {
			UnsentReportTable.insert(db, report);
			return null;
		});
	}

	public final void updateUnsentReport(final UnsentReport report) {
		withDatabase(null, db -> {
			UnsentReportTable.update(db, report);
			return null;
		});
	}

	public final void removeUnsentReport(final UnsentReport report) {
		withDatabase(null, db -> {
			UnsentReportTable.delete(db, report);
			return null;
		});
	}

	// 対応項目 (ItemRegistry index in brackets)

	/** [0] */
	public final boolean isSpeedAvailable() {
		// Each query below reads the current mask, so its answer can change after onData.
		return supports(0);
	}

	/** [1] */
	public final boolean isRevolutionAvailable() {
		return supports(1);
	}

	/** [2] */
	public final boolean hasWaterTemp() {
		return supports(2);
	}

	/** [3] */
	public final boolean hasIgnition() {
		return supports(3);
	}

	/** [4] */
	public final boolean isAfCorrect1Available() {
		return supports(4);
	}

	/** [5] */
	public final boolean isAfCorrect2Available() {
		return supports(5);
	}

	/** [6] */
	public final boolean isAfLearn1Available() {
		return supports(6);
	}

	/** [7] */
	public final boolean isAfLearn2Available() {
		return supports(7);
	}

	/** [8] */
	public final boolean hasAirIntake() {
		return supports(8);
	}

	/** [9] */
	public final boolean hasIntakeTemp() {
		return supports(9);
	}

	/** [10] */
	public final boolean hasThrottle1() {
		return supports(10);
	}

	/** [11] */
	public final boolean hasThrottle2() {
		return supports(11);
	}

	/** [12] */
	public final boolean hasIntakeManifold() {
		return supports(12);
	}

	/** [13] */
	public final boolean isO2Volt1Available() {
		return supports(13);
	}

	/** [14] */
	public final boolean isO2Volt2Available() {
		return supports(14);
	}

	/** [15] */
	public final boolean isAirflow1Available() {
		return supports(15);
	}

	/** [16] */
	public final boolean isAirflow2Available() {
		return supports(16);
	}

	/** [17] */
	public final boolean hasInjector() {
		return supports(17);
	}

	/** [18] */
	public final boolean isAccel1Available() {
		return supports(18);
	}

	/** [19] */
	public final boolean hasAccelVolt1() {
		return supports(19);
	}

	/** [20] */
	public final boolean isOilTempAvailable() {
		return supports(20);
	}

	/** [21] */
	public final boolean isTmOilTempAvailable() {
		return supports(21);
	}

	/** [22] */
	public final boolean hasGearPosition() {
		return supports(22);
	}

	/** [23] */
	public final boolean hasFuelDelta() {
		// Shares the rule of isFuelConsumptionAvailable: speed, rpm and injector must all be
		// present.
		return supports(23);
	}

	/** [24] */
	public final boolean isFuelConsumptionAvailable() {
		return supports(24);
	}

	/** [25] */
	public final boolean isDriveDistanceAvailable() {
		// Needs only the speed bit.
		return supports(25);
	}

	/** [27] */
	public final boolean isSteeringAngleAvailable() {
		return supports(27);
	}

	/** [28] */
	public final boolean isBrakeAvailable() {
		return supports(28);
	}

	/** [29] */
	public final boolean hasThrottleVolt1() {
		return supports(29);
	}

	/** [30] */
	public final boolean hasThrottleVolt2() {
		return supports(30);
	}

	/** [31] */
	public final boolean isAirFreq1Available() {
		// Indexes 31..34 map through ITEM_BITS to bits 25, 26, 29 and 30.
		return supports(31);
	}

	/** [32] */
	public final boolean isAirFreq2Available() {
		return supports(32);
	}

	/** [33] */
	public final boolean isAccel2Available() {
		return supports(33);
	}

	/** [34] */
	public final boolean hasAccelVolt2() {
		return supports(34);
	}
}
