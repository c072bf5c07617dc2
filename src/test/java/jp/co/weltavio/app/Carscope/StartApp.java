package jp.co.weltavio.app.Carscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.graphics.drawable.shapes.RectShape;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import jp.co.weltavio.app.Carscope.common.OfflineHttp;

import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The start, not a test: does the device's part and runs the app from its launcher activity.
 * <pre>
 * mvn -q test -Dtest=StartApp [-Dactivity=Class] [-Dseconds=10] [-Dobbridge=none]
 *     [-Dobbridge.version=13] [-Dsensor.N=value ...]
 * </pre>
 * The ObBridge stand-in is installed (unless none) with the versionCode given; sensor.N gives its
 * adapter the supported item N (bit N-1 of the app's item mask: 1 speed, 2 engine speed, ...) with
 * that value; an OBD2 adapter is paired. Each activity that comes to the front is printed and its
 * screen saved as target/screens/NN-Name.png a second later or when it leaves; the screen at the
 * end gets -end. New dialogs, toasts and notifications are printed too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { StartApp.SurfaceShadow.class, StartApp.RealTabHost.class,
		StartApp.RealTabSpec.class, OfflineHttp.class })
public class StartApp {
	static final String BRIDGE = "jp.co.weltavio.app.ObBridge", ACTION = BRIDGE + ".IBluetoothCommunicationService";
	/** ms of clock per step (the app's threads get as much real time), and before a screen is saved. */
	static final int STEP = 20, SETTLE = 1000;

	/** An activity in the task, with the request code it was started with and who started it. */
	record Entry(ActivityController<? extends Activity> controller, int requestCode, Entry caller) {
		Activity activity() {
			return controller.get();
		}
	}

	final ObBridgeBinder bridge = new ObBridgeBinder();
	final Deque<Entry> stack = new ArrayDeque<>(); // the task, top first
	final Set<Entry> stopped = new HashSet<>();
	final Map<String, ServiceController<?>> services = new HashMap<>();
	final Set<Object> seen = new HashSet<>(); // service connections and dialogs already met
	final File screens = new File("target/screens");
	Application app;
	int shots, toasts;
	String notes = "";
	Entry shot; // whose screen is due at shotTime
	long shotTime;

	@Test
	public void start() throws Exception {
		install();
		// A screen started by name is one the app reaches once running, with its bound service up.
		if (System.getProperty("activity") != null)
			services();
		launch(new IntentForResult(launchIntent(System.getProperty("activity")), -1));
		try {
			run(1000L * Integer.getInteger("seconds", 10));
		} finally {
			if (stack.isEmpty())
				System.out.println("(no activity left)");
			else
				save(stack.peek(), "-end");
		}
	}

	/** The device: ObBridge (unless none), the adapter's items, storage, the paired adapter. */
	void install() {
		boolean installed = !"none".equals(System.getProperty("obbridge"));
		ComponentName service = new ComponentName(BRIDGE, ObBridgeBinder.class.getName());
		if (installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = BRIDGE;
			info.setLongVersionCode(Integer.getInteger("obbridge.version", 13));
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = BRIDGE;
			// The package manager's state is shared: the system context's serves before the app runs.
			Context system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
			shadowOf(system.getPackageManager()).installPackage(info);
		}
		int mask = 0;
		for (String key : System.getProperties().stringPropertyNames())
			if (key.startsWith("sensor.")) {
				int item = Integer.parseInt(key.substring(7));
				bridge.setValue(item, Integer.getInteger(key));
				mask |= 1 << (item - 1);
			}
		bridge.setSupportedMask(mask);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		app = RuntimeEnvironment.getApplication();
		if (installed)
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(BRIDGE), service, bridge);
		else
			shadowOf(app).declareActionUnbindable(ACTION);
		// The OBD2 adapter is paired with the device; Bluetooth is off, as Robolectric has it.
		BluetoothDevice adapter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(adapter).setName("OBDII");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(adapter));
		screens.mkdirs();
		for (File f : screens.listFiles())
			f.delete();
	}

	/** Runs the device for ms of clock, or till no activity is left. */
	void run(long ms) throws Exception {
		long end = SystemClock.uptimeMillis() + ms;
		while (!stack.isEmpty() && SystemClock.uptimeMillis() < end) {
			Thread.sleep(STEP);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
			follow();
			boolean visible = true;
			for (Entry e : stack) {
				surfaces(e, visible && !stopped.contains(e));
				visible &= floating(e.activity());
			}
			services();
			report();
			if (shot != null && SystemClock.uptimeMillis() >= shotTime)
				save(shot, "");
		}
	}

	/** The launcher intent, or for a class (simple or full name) the one am start -n makes. */
	Intent launchIntent(String name) throws Exception {
		PackageManager pm = app.getPackageManager();
		if (name == null)
			return pm.getLaunchIntentForPackage(app.getPackageName());
		for (ActivityInfo a : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
			if (a.name.equals(name) || a.name.endsWith("." + name))
				return new Intent().setClassName(app, a.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		throw new IllegalArgumentException("no activity " + name + " in the manifest");
	}

	/** Starts the activities the app started, lets the finished ones leave the task, and again. */
	void follow() throws Exception {
		while (shadowOf(app).peekNextStartedActivityForResult() != null || finishing() != null) {
			List<IntentForResult> started = new ArrayList<>();
			for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; )
				started.add(0, r);
			shadowOf(app).clearNextStartedActivities();
			for (IntentForResult r : started)
				launch(r);
			Entry gone = finishing();
			if (gone == null)
				continue;
			boolean top = gone == stack.peek();
			stack.remove(gone);
			if (top)
				leave(gone);
			surfaces(gone, false);
			Entry below = stack.peek();
			if (top && below != null) {
				if (stopped.remove(below))
					below.controller.restart();
				if (gone.caller == below && gone.requestCode >= 0)
					shadowOf(below.activity()).callOnActivityResult(gone.requestCode,
							shadowOf(gone.activity()).getResultCode(), shadowOf(gone.activity()).getResultIntent());
				below.controller.resume();
				front(below);
			}
			if (!stopped.remove(gone))
				gone.controller.stop();
			gone.controller.destroy();
		}
	}

	Entry finishing() {
		return stack.stream().filter(e -> e.activity().isFinishing()).findFirst().orElse(null);
	}

	void launch(IntentForResult r) throws Exception {
		ResolveInfo resolved = app.getPackageManager().resolveActivity(r.intent, 0);
		if (resolved == null || !resolved.activityInfo.packageName.equals(app.getPackageName())) {
			System.out.println("  not in the app: " + r.intent);
			return;
		}
		Entry caller = stack.peek();
		if (caller != null)
			leave(caller);
		Entry e = new Entry(Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class),
				r.intent), r.requestCode, caller);
		stack.push(e);
		e.controller.setup();
		front(e);
		// A window that does not fill the screen leaves the activity below it visible, so started.
		if (caller != null && !floating(e.activity())) {
			surfaces(caller, false);
			caller.controller.stop();
			stopped.add(caller);
		}
	}

	void front(Entry e) {
		e.controller.windowFocusChanged(true);
		System.out.println(e.activity().getClass().getName());
		for (WebView w : views(e.activity().getWindow().getDecorView(), WebView.class, new ArrayList<>()))
			System.out.println("  web page (not drawn here): " + shadowOf(w).getLastLoadedUrl());
		due(e);
	}

	void leave(Entry e) throws Exception {
		if (shot == e)
			save(e, "");
		e.controller.windowFocusChanged(false);
		e.controller.pause();
	}

	void due(Entry e) {
		if (shot == null)
			shotTime = SystemClock.uptimeMillis() + SETTLE;
		shot = e;
	}

	static boolean floating(Activity a) {
		try (var t = a.obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent })) {
			return t.getBoolean(0, false) || a.getWindow().isFloating();
		}
	}

	/** Creates, resizes or destroys the surfaces of an activity's views, calling their callbacks. */
	static void surfaces(Entry e, boolean visible) {
		for (SurfaceView v : views(e.activity().getWindow().getDecorView(), SurfaceView.class, new ArrayList<>())) {
			BitmapSurface s = ((SurfaceShadow) Shadow.extract(v)).surface;
			List<SurfaceHolder.Callback> callbacks = new ArrayList<>(s.getCallbacks());
			int w = v.getWidth(), h = v.getHeight();
			if (visible && v.isShown() && w > 0 && h > 0) {
				if (s.bitmap != null && s.bitmap.getWidth() == w && s.bitmap.getHeight() == h)
					continue;
				boolean created = s.bitmap == null;
				s.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				for (SurfaceHolder.Callback cb : created ? callbacks : List.<SurfaceHolder.Callback>of())
					cb.surfaceCreated(s);
				for (SurfaceHolder.Callback cb : callbacks)
					cb.surfaceChanged(s, PixelFormat.RGBA_8888, w, h);
			} else if (s.bitmap != null) {
				for (SurfaceHolder.Callback cb : callbacks)
					cb.surfaceDestroyed(s);
				s.bitmap = null;
			}
		}
	}

	static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v))
			out.add(type.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			views(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	/** Creates the app's own services and binds or starts them, as the device would. */
	void services() throws Exception {
		int binds = 0;
		for (ServiceConnection c : shadowOf(app).getBoundServiceConnections())
			if (seen.add(c) && c.getClass().getName().startsWith(app.getPackageName()))
				binds++;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
			if (!name.startsWith(app.getPackageName()))
				continue;
			if (!services.containsKey(name))
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
			if (binds-- > 0)
				services.get(name).withIntent(i).bind();
			else
				services.get(name).withIntent(i).startCommand(0, 1);
		}
	}

	/** Prints new dialogs (and saves the screen), toasts and notifications. */
	void report() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && seen.add(d) && !stack.isEmpty()) {
				System.out.println("  dialog: " + String.join(" | ", views(d.getWindow().getDecorView(), TextView.class,
						new ArrayList<>()).stream().filter(t -> t.isShown() && t.length() > 0).map(TextView::getText).toList()));
				due(stack.peek());
			}
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		String now = "";
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
			now += " [" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "]";
		if (!now.equals(notes))
			System.out.println("  notifications:" + (notes = now));
	}

	/** Saves the screen: the windows from the last full-screen activity up, then the dialogs. */
	void save(Entry top, String suffix) throws Exception {
		shot = null;
		var dm = app.getResources().getDisplayMetrics();
		Bitmap out = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.BLACK);
		List<Window> windows = new ArrayList<>();
		for (Entry e : stack) {
			windows.add(0, e.activity().getWindow());
			if (!floating(e.activity()))
				break;
		}
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				windows.add(d.getWindow());
		for (Window w : windows)
			draw(canvas, w);
		String name = String.format("%02d-%s%s.png", ++shots, top.activity().getClass().getSimpleName(), suffix);
		try (FileOutputStream f = new FileOutputStream(new File(screens, name))) {
			out.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
	}

	/**
	 * Draws a window where it sits (a smaller one centred): its surfaces behind it show through the
	 * holes their views leave, those ordered on top go over it.
	 */
	static void draw(Canvas canvas, Window w) throws InterruptedException {
		View decor = w.getDecorView();
		WindowManager.LayoutParams lp = w.getAttributes();
		if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
			canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
		int x = (canvas.getWidth() - decor.getWidth()) / 2, y = (canvas.getHeight() - decor.getHeight()) / 2;
		List<SurfaceView> views = views(decor, SurfaceView.class, new ArrayList<>());
		List<Drawable> backgrounds = new ArrayList<>();
		ShapeDrawable hole = new ShapeDrawable(new RectShape());
		hole.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		for (SurfaceView v : views) {
			backgrounds.add(v.getBackground());
			if (!v.isZOrderedOnTop()) {
				drawSurface(canvas, v, x, y);
				v.setBackground(hole);
			}
		}
		int layer = canvas.saveLayer(null, null); // the holes go through the window only
		canvas.translate(x, y);
		decor.draw(canvas);
		canvas.restoreToCount(layer);
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setBackground(backgrounds.get(i));
			if (views.get(i).isZOrderedOnTop())
				drawSurface(canvas, views.get(i), x, y);
		}
	}

	static void drawSurface(Canvas canvas, SurfaceView v, int x, int y) throws InterruptedException {
		BitmapSurface s = ((SurfaceShadow) Shadow.extract(v)).surface;
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (s.lock.tryLock(500, TimeUnit.MILLISECONDS)) {
			if (s.bitmap != null)
				canvas.drawBitmap(s.bitmap, x + at[0], y + at[1], null);
			s.lock.unlock();
		}
	}

	/** A surface whose canvas draws into a bitmap the size of its view, while it exists. */
	public static class BitmapSurface extends ShadowSurfaceView.FakeSurfaceHolder {
		final ReentrantLock lock = new ReentrantLock();
		public volatile Bitmap bitmap;

		public Canvas lockCanvas() {
			lock.lock();
			if (bitmap != null)
				return new Canvas(bitmap);
			lock.unlock();
			return null;
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			if (lock.isHeldByCurrentThread())
				lock.unlock();
		}
	}

	@Implements(SurfaceView.class)
	public static class SurfaceShadow extends ShadowSurfaceView {
		final BitmapSurface surface = new BitmapSurface();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return surface;
		}
	}

	/**
	 * Robolectric's own TabHost shadow keeps the tabs in a list of its own and never puts their
	 * indicators into the TabWidget; with no methods of their own, these two let TabHost and its
	 * TabSpec run their real code, as on a device.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
