package jp.co.weltavio.app.Carscope.record;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import jp.co.weltavio.app.Carscope.StartApp;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.DriveHistoryTable;
import jp.co.weltavio.app.Carscope.common.DriveRecord;
import jp.co.weltavio.app.Carscope.common.DriveRecordDb;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;

import org.robolectric.RuntimeEnvironment;

/**
 * Drives stored the way the app logs them (DriveHistory row, one DriveRecord sample a second), and
 * the device's surfaces for the record screens' graphs. DataHub must have been started.
 */
public final class StoredDrives {

	/** What the app's start does for the record screens (AppLifecycle.init): the data hub and the gauge items. */
	static void startApp() {
		DataHub.getInstance().start(RuntimeEnvironment.getApplication());
		ItemRegistry.getInstance().initAll();
	}

	/** Start at 35.681236 N 139.767125 E, 600 m a minute, 12.345 km/l, max 60 km/h, avg 36 km/h. */
	static int store(int year, int month, int day, int hour, int minutes, int fuel) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, 0);
		long start = c.getTimeInMillis();
		DriveRecord drive = new DriveRecord(0, 0, 0, start, start + minutes * 60000L, minutes * 600, 35681236, 139767125,
				35681236 + minutes * 300, 139767125 + minutes * 200, fuel, 36, 60, "");
		drive.setDistanceSupported(true);
		drive.setSpeedSupported(true);
		drive.setRevSupported(true);
		drive.setInjectorSupported(true);
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("carscope.db", 0, null);
		try {
			DriveHistoryTable.insert(db, drive);
			// speed 40..60 km/h, rpm from the speed, injector 3.0 ms, 10 m a second
			for (int s = 0; s <= minutes * 60; s++) {
				int speed = (int) (40 + 20 * Math.sin(s / 30.0));
				DriveRecordDb.insertRecord(db, new SensorData(drive.getId(), speed, 800 + speed * 30, 85, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 0, s * 10, 0, s * 1000, 35681236 + s * 5, 139767125 + s * 3,
						0, 0, 0, 0, 0, 0, 0, 0));
			}
		} finally {
			db.close();
		}
		return drive.getId();
	}

	/** Runs the main looper, giving the app's threads real time too, until the condition holds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device makes a surface of this size for the view (StartApp.SurfaceShadow) and tells its callbacks. */
	static void showSurface(SurfaceView view, int width, int height) {
		StartApp.BitmapSurface holder = (StartApp.BitmapSurface) view.getHolder();
		holder.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 1, width, height);
		}
	}
}
