package jp.co.weltavio.app.Carscope;

import static jp.co.weltavio.app.Carscope.ObBridgeDevice.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.common.AppLifecycle;
import jp.co.weltavio.app.Carscope.common.CarscopeService;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part in the meter tests: Bluetooth on, a paired adapter saved, ObBridge giving the
 * values set, and a surface whose canvas keeps the text each frame draws.
 */
final class MeterStand {
	final ObBridgeBinder bridge;

	/** The app with the given design and units, its adapter not yet connected. */
	MeterStand(boolean newDesign, int unitType) {
		AppSettings settings = AppSettings.getInstance();
		settings.reloadPreferences();
		settings.setNewDesign(newDesign);
		settings.setUnitType(unitType);
		settings.setDevice("00:11:22:33:44:55", "OBDII");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		bridge = ObBridgeDevice.install(13);
		service = Robolectric.buildService(CarscopeService.class).create();
		await(() -> ObdConnection.getInstance().getLastStatus() == 0);
	}

	/** Connects the adapter, giving item n (the 1-based bit ObBridge's query takes) the value after it. */
	MeterStand connect(int... itemValues) {
		int mask = 0;
		for (int i = 0; i < itemValues.length; i += 2) {
			bridge.setValue(itemValues[i], itemValues[i + 1]);
			mask |= 1 << (itemValues[i] - 1);
		}
		bridge.setSupportedMask(mask);
		AppLifecycle.getInstance().init();
		await(() -> ObdConnection.getInstance().isReady() && DataHub.getInstance().getCurrentReading().getRecordTime() > 0);
		return this;
	}

	/** The meter screens started and the app's service, closed at the end (their timers stop). */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private static ServiceController<CarscopeService> service;

	/** The screens and the app's parts closed, the peaks and the settings (both outlive the test) back to their start. */
	static void close() {
		for (ActivityController<?> screen : screens)
			screen.pause().stop().destroy();
		screens.clear();
		AppLifecycle.getInstance().finalize();
		if (service != null)
			service.destroy();
		service = null;
		DataHub.getInstance().resetPeak();
		AppSettings.getInstance().setNewDesign(false);
		AppSettings.getInstance().setCurrentMode(0);
		AppSettings.getInstance().clearAll();
	}

	/** Starts a meter screen and gives it a surface the size of the screen. */
	static <T extends Activity> Surface start(Class<T> meter) {
		ActivityController<T> controller = Robolectric.buildActivity(meter).setup();
		screens.add(controller);
		Surface surface = new Surface(controller.get());
		SurfaceView view = controller.get().findViewById(R.id.SurfaceView);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, PixelFormat.RGBA_8888, 800, 480);
		}
		return surface;
	}

	/** A surface whose canvas keeps the text drawn on it, frame by frame. */
	static final class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		final Activity activity;
		private List<String> drawing = new ArrayList<String>();
		private volatile List<String> frame = List.of();

		Surface(Activity activity) {
			this.activity = activity;
		}

		@Override
		public Canvas lockCanvas() {
			drawing = new ArrayList<String>();
			return new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					drawing.add(text.trim());
					super.drawText(text, x, y, paint);
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = drawing;
		}

		/** Waits until a frame draws all these texts. */
		void shows(String... texts) {
			try {
				await(() -> frame.containsAll(List.of(texts)));
			} catch (AssertionError e) {
				throw new AssertionError("the frame shows " + frame + ", not all of " + List.of(texts));
			}
		}
	}
}
