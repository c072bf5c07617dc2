/*
 * Runs the DataHub singleton against an installed ObBridge binder whose readings the tests set,
 * and checks the current sample, peaks, economy, history rows and the drive database. Most tests
 * bind through CarscopeService, start AppLifecycle and then poll with await, because samples
 * appear on other threads. Reads of the hub's state are made under the hub's monitor, so a sample
 * is not seen half-written. The demo tests read the raw demo resource, and the remaining tests
 * call the hub's start, batch and connection methods directly.
 */
package jp.co.weltavio.app.Carscope.common;

import static jp.co.weltavio.app.Carscope.ObBridgeDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.ObBridgeDevice;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHubTest {

	ObBridgeBinder bridge;
	/**
	 * The hub is process-wide, so state a test leaves in it carries over to the next test unless
	 * tearDown resets it.
	 */
	final DataHub hub = DataHub.getInstance();
	Application app;
	AppSettings settings;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings = AppSettings.getInstance();
		settings.reloadPreferences();
		// Log interval 0 maps to a 100 ms averaging interval (see the log-settings test), so
		// samples and drives build up quickly.
		settings.setLogInterval(0);
		settings.setDevice("00:11:22:33:44:55", "OBD");
		bridge = ObBridgeDevice.install(13);
	}

	@After
	public void tearDown() {
		AppLifecycle.getInstance().finalize();
		hub.finalize();
		// One test sets location directly, and it would otherwise stay set for the tests that
		// follow.
		hub.location = null;
		settings.setDemoMode(false);
	}

	/** The app's own service starts and binds the ObBridge stand-in. */
	void bindBridge() {
		Robolectric.buildService(CarscopeService.class).create();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Speed 72 km/h, 3000 rpm, injector 3000: speed, rpm and injector supported. */
	void startDriving() {
		bridge.setValue(1, 72);
		bridge.setValue(2, 3000);
		bridge.setValue(18, 3000);
		bridge.setSupportedMask(1 | 2 | 1 << 17);
		bindBridge();
		AppLifecycle.getInstance().init();
		// Waits until the adapter's 72 has reached the hub's current sample, so callers start from
		// a connected, sampling hub.
		await(() -> current().getSpeed() == 72);
	}

	SensorData current() {
		// Copies the sample under the hub's lock so all its fields come from one update; the copy
		// can then be read after the lock is released.
		synchronized (hub) {
			return new SensorData(hub.getCurrentReading());
		}
	}

	@Test
	public void adapterValuesReachTheCurrentSampleAndItsDerivations() {
		startDriving();
		SensorData now = current();
		assertEquals(3000, now.getEngineSpeed());
		assertEquals(3000, now.getInjectionTime());
		// 20 m/s over 300 x 250 x 100 / 6e9 L/s: 16 km/L
		assertEquals(16000, now.getFuelEfficiency(), 1);
		await(() -> current().getDriveDistance() > 0);
		now = current();
		// Distance grows by at most 20 m for each elapsed second, plus 1. Since elapsedTime is in
		// milliseconds, 3000 ms allows 20 × 3000 / 1000 + 1 = 61.
		assertTrue(now.getDriveDistance() <= 20 * now.getElapsedTime() / 1000 + 1);
		assertTrue(hub.isSpeedAvailable() && hub.hasInjector() && hub.isFuelConsumptionAvailable());
		assertFalse(hub.hasWaterTemp());

		bridge.setValue(1, 50);
		await(() -> current().getSpeed() == 50);
		// The peak keeps 72 after the speed falls to 50, until resetPeak restarts it from the
		// current sample.
		assertEquals(72, hub.getPeakData().getSpeed());
		hub.resetPeak();
		await(() -> hub.getPeakData().getSpeed() == 50);
		await(() -> hub.getHistory().get(hub.getHistory().size() - 1).getSpeed() == 50);
	}

	@Test
	public void aDriveLeavesOneHistoryRowWithItsRecords() {
		// Two increments make the integration number 2. The drive takes that number and does not
		// advance it further.
		settings.incrementIntegrationNumber();
		settings.incrementIntegrationNumber();
		startDriving();
		// three averaged samples logged
		await(() -> {
			synchronized (hub) {
				return hub.logBatch.size() >= 3;
			}
		});
		// the adapter goes away between two reads (one caught half-way would have the speed without the fuel)
		synchronized (hub) {
			bridge.stop();
		}
		DriveRecord drive = completedDrives(1).get(0);
		assertEquals(2, drive.getIntegrationId());
		assertEquals(2, settings.getIntegrationNumber());
		assertEquals(72, drive.getMaxSpeed());
		assertTrue(drive.getTotalDistance() > 0 && drive.getEndTime() > drive.getStartTime());
		// The tolerance of 320 is 2 % of 16000.
		assertEquals(16000, drive.getFuelEfficiency(), 320);
		assertTrue(drive.isSpeedSupported() && drive.isInjectorSupported() && !drive.isWaterSupported());
		// The hub's record index points at the drive just closed.
		assertEquals(drive.getId(), hub.getRecordIndex());

		List<SensorData> rows = hub.getSensorDataList(drive.getId());
		assertTrue(rows.size() >= 3);
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(drive.getId(), rows.get(i).getHistoryId());
			// Every row belongs to the drive, and the rows are in strictly increasing elapsed-time
			// order.
			assertTrue(i == 0 || rows.get(i).getElapsedTime() > rows.get(i - 1).getElapsedTime());
		}
		assertTrue(rows.stream().anyMatch(row -> row.getSpeed() == 72)); // the last may follow the link's drop
	}

	@Test
	public void speedCorrectionScalesTheAdapterSpeed() {
		startDriving();
		settings.setSpeedCorrect(140);
		// 72 km/h at 140 %
		await(() -> current().getSpeed() == 100);
		// the peak follows the sample, outside the hub's lock
		await(() -> hub.getPeakData().getSpeed() == 100);
	}

	@Test
	public void aDriveAfterAReconnectStartsFromItsOwnBaselinesAndPlace() throws Exception {
		// This fix is the last known place for both drives. 35.5° and 139.25° are stored as
		// millionths of a degree, 35500000 and 139250000.
		hub.location = new Location("gps");
		hub.location.setLatitude(35.5);
		hub.location.setLongitude(139.25);
		startDriving();
		await(() -> current().getDriveDistance() > 0);
		// Ends the first drive's current interval, so the interval measured after the reconnect
		// starts fresh.
		nextInterval();
		// Settings' car type OK: the link drops and comes back at once; the next drive goes at 36 km/h (8 km/L),
		// with no new fix from then on: its rows carry the last known place
		bridge.setValue(1, 36);
		// driveId is read before the reconnect so the wait below can tell when the second drive
		// has begun.
		final int firstDrive = hub.driveId;
		hub.location = null;
		ObdConnection.getInstance().reconnect();
		await(() -> hub.driveId > firstDrive && current().getSpeed() == 36);
		// Gives the second drive time to gather samples at 36 km/h before its interval is cut.
		Thread.sleep(300L);
		// Half the speed on the same fuel flow halves the economy, so 16000 becomes 8000, within 2
		// %.
		assertEquals(8000, nextInterval(), 160);
		bridge.stop();
		completedDrives(2);
		// getRecordIndex now names the second drive, whose first row carries the place set before
		// the reconnect.
		SensorData first = hub.getSensorDataList(hub.getRecordIndex()).get(0);
		assertEquals(35500000, first.getLatitude());
		assertEquals(139250000, first.getLongitude());
	}

	/** Waits for n completed drives; onDisconnected() holds the hub's lock until the last one has closed. */
	List<DriveRecord> completedDrives(int n) {
		// Polls without the lock, then reads the list again under the hub's lock, which is only
		// granted once onDisconnected has released it.
		await(() -> hub.getDriveRecords().size() == n);
		synchronized (hub) {
			return hub.getDriveRecords();
		}
	}

	/** Lets the 10-second economy interval end now; returns its economy. */
	int nextInterval() {
		final int count = hub.getMileageHistory().size();
		synchronized (hub) {
			// Moving the interval's start back by 10 s makes the hub treat the interval as over at
			// its next check, which appends one economy value.
			hub.lastEfficiencyTime -= 10000L;
		}
		await(() -> hub.getMileageHistory().size() > count);
		// The value at index count is the first one added after this call.
		return hub.getMileageHistory().get(count);
	}

	@Test
	public void demoModePlaysTheDemoRows() throws Exception {
		List<int[]> demo = new ArrayList<int[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getResources().openRawResource(R.raw.demo)))) {
			// Reads rows until the end of the file or the first empty line, parsing each
			// comma-separated cell as an integer.
			for (String line; (line = in.readLine()) != null && line.length() > 0; ) {
				String[] cells = line.split(",");
				int[] row = new int[cells.length];
				for (int i = 0; i < cells.length; i++) {
					row[i] = Integer.parseInt(cells[i]);
				}
				demo.add(row);
			}
		}
		bindBridge();
		settings.setDemoMode(true);
		AppLifecycle.getInstance().init();
		// Waits until the demo has run past 1.5 s and produced an engine speed, so the sample
		// comes from played rows.
		await(() -> current().getElapsedTime() > 1500 && current().getEngineSpeed() > 0);
		assertTrue(ObdConnection.getInstance().isConnected());
		for (int n = 0; n < 2; n++) {
			SensorData now = current();
			int[] row = null;
			// Picks the first demo row whose time column (25) is at or after the sample's elapsed
			// time, or the last row if there is none.
			for (int[] r : demo) {
				row = r;
				if (r[25] >= now.getElapsedTime()) {
					break;
				}
			}
			// rpm, injector, place of the demo row at the sample's time
			assertEquals(row[2], now.getEngineSpeed());
			assertEquals(row[18], now.getInjectionTime());
			assertEquals(row[26], now.getLatitude());
			// The second pass, one second later, shows the values keep following the rows over
			// time.
			Thread.sleep(1000L);
		}
	}

	@Test
	public void demoWindowPlaysOnceThenRepeatsItsSecondPart() {
		DriveHistoryLoader loader = new DriveHistoryLoader(app);
		// The loader is polled until it has loaded, before any lookup is made.
		await(loader::isLoaded);
		assertEquals(0, loader.findEntryAt(0).getElapsedTime());
		// A lookup returns the entry at or after the requested time, so 82900 gives 83000, the
		// window's last entry.
		assertEquals(83000, loader.findEntryAt(82900).getElapsedTime());
		// Past 83000 the lookup wraps to 37800, so 90000, which is 7000 into the repeat, gives
		// 44800. The repeated part is 83000 − 37800 = 45200 ms long, so times 2 × 45200 apart give
		// the same row.
		assertEquals(37800, loader.findEntryAt(83000).getElapsedTime());
		assertEquals(44800, loader.findEntryAt(90000).getElapsedTime());
		assertEquals(loader.findEntryAt(50000).getSpeed(), loader.findEntryAt(50000 + 2 * 45200).getSpeed());
	}

	@Test
	public void economyIsClampedAndFollowsTheFuelCorrection() {
		hub.start(app);
		// not connected: the sample is ours
		assertEquals(16000, economy(72, 3000, 3000), 1);
		settings.setFuelCorrect(2000);
		// A fuel correction of 2000 halves the economy, from 16000 to 8000.
		assertEquals(8000, economy(72, 3000, 3000), 1);
		// no fuel while moving: clamped; standing with no fuel: 0
		assertEquals(50000, economy(72, 3000, 0));
		assertEquals(0, economy(0, 3000, 0));
		// demo data uses its own correction (150)
		settings.setDemoMode(true);
		// 16000 divided by 1.5 is 10666. The demo gives this even though the user correction of
		// 2000 is still set.
		assertEquals(10666, economy(72, 3000, 3000), 1);
	}

	int economy(int speed, int rev, int injector) {
		synchronized (hub) {
			hub.current.setSpeed(speed);
			hub.current.setEngineSpeed(rev);
			hub.current.setInjectionTime(injector);
			// -1 marks the economy as not yet computed. The wait below ends once the hub has
			// recomputed it from the three values just set.
			hub.current.setFuelEfficiency(-1);
		}
		await(() -> current().getFuelEfficiency() != -1);
		return current().getFuelEfficiency();
	}

	@Test
	public void logSettingsMapTheIntervalAndFullBatchesGoToTheWriter() {
		settings.setLogInterval(5);
		hub.start(app);
		// Log interval 5 maps to a 10000 ms averaging interval.
		assertEquals(10000L, hub.averageIntervalMs);
		hub.beginBatch();
		settings.setLogInterval(0);
		// After endBatch the interval reflects log interval 0, which maps to 100 ms.
		hub.endBatch();
		assertEquals(100L, hub.averageIntervalMs);

		// onConnected opens a drive with a positive driveId, which the samples below carry.
		hub.onConnected();
		final int id = hub.driveId;
		assertTrue(id > 0);
		synchronized (hub) {
			for (int i = 0; i < 100; i++) {
				hub.logBatch.add(sample(id, i));
			}
			hub.recentSamples.add(sample(0, 100));
		}
		// the 101st averaged sample hands the batch over; LogWriterThread stores it, then clears pendingBatch
		await(() -> hub.recentSamples.isEmpty() && hub.logBatch.isEmpty() && hub.pendingBatch == null);
		// The 100 batched samples plus the one added make 101 stored rows.
		assertEquals(101, hub.getSensorDataList(id).size());
		synchronized (hub) {
			hub.recentSamples.add(sample(0, 101));
		}
		await(() -> hub.recentSamples.isEmpty());
		// the drive's end writes the partial batch
		hub.onDisconnected();
		List<SensorData> rows = hub.getSensorDataList(id);
		// The 101 rows from the full batch plus the one partial sample make 102. Index 101 is that
		// last sample.
		assertEquals(102, rows.size());
		assertEquals(101, rows.get(101).getElapsedTime());
		// The stored row carries the drive's id, although the sample was added with history id 0.
		assertEquals(id, rows.get(101).getHistoryId());
	}

	static SensorData sample(int historyId, int time) {
		SensorData data = new SensorData();
		data.setHistoryId(historyId);
		data.setRecordTime(time);
		return data;
	}

	@Test
	public void startDropsUnfinishedDrivesAndTheirRecords() {
		SQLiteDatabase db = new DriveDatabaseHelper(app).getWritableDatabase();
		// end_time 5000 marks a finished drive and 0 an unfinished one. Id 99 has records but no
		// drive row.
		int finished = drive(db, 5000L);
		int unfinished = drive(db, 0L);
		for (int id : new int[] { finished, unfinished, 99 }) {
			DriveRecordDb.insertRecord(db, sample(id, 0));
			DriveRecordDb.insertRecord(db, sample(id, 100));
		}
		db.close();

		// start removes the unfinished drive together with its records, and also removes records
		// that belong to no drive.
		hub.start(app);
		List<DriveRecord> drives = hub.getDriveRecords();
		assertEquals(1, drives.size());
		assertEquals(finished, drives.get(0).getId());
		assertNotNull(hub.getDriveRecord(finished));
		assertEquals(null, hub.getDriveRecord(unfinished));
		assertEquals(2, hub.getSensorDataList(finished).size());
		assertEquals(0, hub.getSensorDataList(unfinished).size());
		assertEquals(0, hub.getSensorDataList(99).size());

		// log delete
		hub.flush();
		// flush empties both the drive list and every drive's records.
		assertEquals(0, hub.getDriveRecords().size());
		assertEquals(0, hub.getSensorDataList(finished).size());
	}

	static int drive(SQLiteDatabase db, long endTime) {
		ContentValues values = new ContentValues();
		values.put("start_time", 1000L);
		values.put("end_time", endTime);
		// The inserted row id is the drive id that the records refer to.
		return (int) db.insert("DriveHistory", null, values);
	}
}
