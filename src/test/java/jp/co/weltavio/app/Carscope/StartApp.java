package jp.co.weltavio.app.Carscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start, not a test: does the device's part and runs the app from its launcher activity.
 * <pre>
 * mvn -q test -Dtest=StartApp [-Dactivity=&lt;class&gt;] [-Dseconds=N] [-Dobbridge=none]
 *     [-Dobbridge.version=N] [-Dsensor.&lt;item&gt;=&lt;value&gt;]
 * </pre>
 * ObBridge (the stand-in, versionCode 13 unless set) is installed unless none; each sensor option
 * gives the stand-in adapter item n (1..32, as query receives it) and marks it supported. Each
 * activity that comes to the front is printed and saved as target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = StartApp.SurfaceShadow.class)
public class StartApp {
	static final String BRIDGE = "jp.co.weltavio.app.ObBridge";
	static final String BRIDGE_ACTION = BRIDGE + ".IBluetoothCommunicationService";
	/** ms of clock per step; the app's own threads get as much real time. */
	static final int STEP = 20;
	/** ms an activity or dialog shows before its screen is saved. */
	static final int SETTLE = 1000;

	/** An activity of the task, with the request code it was started with and who started it. */
	static final class Entry {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		final Entry caller;
		boolean stopped;

		Entry(ActivityController<? extends Activity> controller, int requestCode, Entry caller) {
			this.controller = controller;
			this.requestCode = requestCode;
			this.caller = caller;
		}

		Activity activity() {
			return controller.get();
		}
	}

	final ObBridgeBinder bridge = new ObBridgeBinder();
	/** The task, top first. */
	final Deque<Entry> stack = new ArrayDeque<>();
	final Map<String, ServiceController<?>> services = new HashMap<>();
	final Set<ServiceConnection> connections = new HashSet<>();
	final Set<Dialog> dialogs = new HashSet<>();
	final File screens = new File("target/screens");
	Application app;
	int shots;
	/** The entry whose screen is due at shotTime, or null. */
	Entry shot;
	long shotTime;

	@Test
	public void start() throws Exception {
		boolean bridgeInstalled = !"none".equals(System.getProperty("obbridge"));
		ComponentName service = new ComponentName(BRIDGE, ObBridgeBinder.class.getName());
		if (bridgeInstalled)
			installBridge(service, Integer.getInteger("obbridge.version", 13));
		int mask = 0;
		for (String key : System.getProperties().stringPropertyNames())
			if (key.startsWith("sensor.")) {
				int item = Integer.parseInt(key.substring(7));
				bridge.setValue(item, Integer.parseInt(System.getProperty(key)));
				mask |= 1 << (item - 1);
			}
		bridge.setSupportedMask(mask);

		app = RuntimeEnvironment.getApplication();
		if (bridgeInstalled) {
			for (Intent intent : new Intent[] { new Intent(BRIDGE_ACTION).setPackage(BRIDGE),
					new Intent(BRIDGE_ACTION).setComponent(service) })
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, service, bridge);
		} else {
			shadowOf(app).declareActionUnbindable(BRIDGE_ACTION);
		}
		screens.mkdirs();
		for (File f : screens.listFiles())
			f.delete();

		launch(new IntentForResult(launchIntent(System.getProperty("activity")), -1));
		long end = SystemClock.uptimeMillis() + 1000L * Integer.getInteger("seconds", 10);
		try {
			while (!stack.isEmpty() && SystemClock.uptimeMillis() < end) {
				Thread.sleep(STEP);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
				follow();
				surfaces();
				services();
				for (Dialog d : ShadowDialog.getShownDialogs())
					if (d.isShowing() && dialogs.add(d) && !stack.isEmpty()) {
						System.out.println("  dialog: " + texts(d.getWindow().getDecorView(), new StringBuilder()));
						due(stack.peek());
					}
				if (shot != null && SystemClock.uptimeMillis() >= shotTime)
					save(shot, "");
			}
		} finally {
			if (stack.isEmpty())
				System.out.println("(the app has no activity left)");
			else
				save(stack.peek(), "-end");
		}
	}

	/** Installs the ObBridge package with its service, as the device has it. */
	void installBridge(ComponentName service, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = BRIDGE;
		info.setLongVersionCode(versionCode);
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = BRIDGE;
		ServiceInfo serviceInfo = new ServiceInfo();
		serviceInfo.packageName = BRIDGE;
		serviceInfo.name = service.getClassName();
		serviceInfo.exported = true;
		serviceInfo.applicationInfo = info.applicationInfo;
		info.services = new ServiceInfo[] { serviceInfo };
		// The package manager's state is shared, so the system context's serves before the app exists.
		Context system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
		PackageManager pm = system.getPackageManager();
		shadowOf(pm).installPackage(info);
		shadowOf(pm).addOrUpdateService(serviceInfo);
		shadowOf(pm).addIntentFilterForService(service, new IntentFilter(BRIDGE_ACTION));
	}

	/** The launcher intent, or for a class (simple or full name) the intent am start -n makes. */
	Intent launchIntent(String name) throws Exception {
		PackageManager pm = app.getPackageManager();
		if (name == null)
			return pm.getLaunchIntentForPackage(app.getPackageName());
		for (ActivityInfo a : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
			if (a.name.equals(name) || a.name.endsWith("." + name))
				return new Intent().setComponent(new ComponentName(app.getPackageName(), a.name))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		throw new IllegalArgumentException("no activity " + name + " in the manifest");
	}

	/** Starts the activities the app started, then lets the finished ones leave the task. */
	void follow() throws Exception {
		List<IntentForResult> started = new ArrayList<>();
		for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; )
			started.add(0, r);
		shadowOf(app).clearNextStartedActivities();
		for (IntentForResult r : started)
			launch(r);
		for (Entry gone = finishing(); gone != null; gone = finishing()) {
			boolean top = gone == stack.peek();
			stack.remove(gone);
			if (top)
				leave(gone);
			release(gone);
			Entry below = stack.peek();
			if (top && below != null) {
				if (below.stopped)
					below.controller.restart();
				below.stopped = false;
				if (gone.caller == below && gone.requestCode >= 0)
					shadowOf(below.activity()).callOnActivityResult(gone.requestCode,
							shadowOf(gone.activity()).getResultCode(), shadowOf(gone.activity()).getResultIntent());
				below.controller.resume();
				front(below);
			}
			if (!gone.stopped)
				gone.controller.stop();
			gone.controller.destroy();
		}
	}

	Entry finishing() {
		for (Entry e : stack)
			if (e.activity().isFinishing())
				return e;
		return null;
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
		Class<? extends Activity> c = Class.forName(resolved.activityInfo.name).asSubclass(Activity.class);
		Entry e = new Entry(Robolectric.buildActivity(c, r.intent), r.requestCode, caller);
		stack.push(e);
		e.controller.setup();
		front(e);
		// A window that does not fill the screen leaves the activity below it visible, so started.
		if (caller != null && !floating(e.activity())) {
			release(caller);
			caller.controller.stop();
			caller.stopped = true;
		}
	}

	void front(Entry e) {
		e.controller.windowFocusChanged(true);
		System.out.println(e.activity().getClass().getName());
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
		TypedArray t = a.obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
		boolean translucent = t.getBoolean(0, false);
		t.recycle();
		return translucent || a.getWindow().isFloating();
	}

	/** Gives the surfaces of the visible activities their bitmaps; takes them from the others. */
	void surfaces() {
		boolean visible = true;
		for (Entry e : stack) {
			for (SurfaceView v : surfaceViews(e.activity().getWindow().getDecorView(), new ArrayList<>()))
				show(v, visible && !e.stopped && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
			visible &= floating(e.activity());
		}
	}

	void release(Entry e) {
		for (SurfaceView v : surfaceViews(e.activity().getWindow().getDecorView(), new ArrayList<>()))
			show(v, false);
	}

	static void show(SurfaceView v, boolean on) {
		BitmapSurface s = surface(v);
		List<SurfaceHolder.Callback> callbacks = new ArrayList<>(s.getCallbacks());
		if (on && (s.bitmap == null || s.bitmap.getWidth() != v.getWidth() || s.bitmap.getHeight() != v.getHeight())) {
			boolean created = s.bitmap == null;
			s.bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			for (SurfaceHolder.Callback cb : created ? callbacks : new ArrayList<SurfaceHolder.Callback>())
				cb.surfaceCreated(s);
			for (SurfaceHolder.Callback cb : callbacks)
				cb.surfaceChanged(s, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
		} else if (!on && s.bitmap != null) {
			for (SurfaceHolder.Callback cb : callbacks)
				cb.surfaceDestroyed(s);
			s.bitmap = null;
		}
	}

	static BitmapSurface surface(SurfaceView v) {
		return ((SurfaceShadow) Shadow.extract(v)).surface;
	}

	static List<SurfaceView> surfaceViews(View v, List<SurfaceView> out) {
		if (v instanceof SurfaceView)
			out.add((SurfaceView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				surfaceViews(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static StringBuilder texts(View v, StringBuilder out) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0)
			out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText());
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** Creates, binds or starts the app's own services as the device would. */
	void services() {
		int binds = 0;
		for (ServiceConnection c : shadowOf(app).getBoundServiceConnections())
			if (connections.add(c) && c.getClass().getName().startsWith(app.getPackageName()))
				binds++;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			ComponentName cn = i.getComponent();
			if (cn == null || !cn.getPackageName().equals(app.getPackageName()))
				continue;
			final Intent intent = i;
			ServiceController<?> s = services.computeIfAbsent(cn.getClassName(), name -> {
				try {
					return Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			});
			if (binds-- > 0)
				s.withIntent(intent).bind();
			else
				s.withIntent(intent).startCommand(0, 1);
		}
		for (ServiceConnection c : shadowOf(app).getUnboundServiceConnections())
			if (connections.remove(c) && c.getClass().getName().startsWith(app.getPackageName()))
				for (ServiceController<?> s : services.values())
					s.unbind();
	}

	/** Saves the screen: the windows from the last full-screen activity up, dialogs and surfaces. */
	void save(Entry top, String suffix) throws Exception {
		shot = null;
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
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
	 * Draws a window where it sits (a smaller one centred), its surfaces behind it showing through
	 * the holes their views leave, those ordered on top over it.
	 */
	static void draw(Canvas canvas, Window w) throws InterruptedException {
		View decor = w.getDecorView();
		WindowManager.LayoutParams lp = w.getAttributes();
		if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
			canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
		int x = (canvas.getWidth() - decor.getWidth()) / 2, y = (canvas.getHeight() - decor.getHeight()) / 2;
		List<SurfaceView> views = surfaceViews(decor, new ArrayList<>());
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
		Bitmap window = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(window);
		c.translate(x, y);
		decor.draw(c);
		canvas.drawBitmap(window, 0, 0, null);
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setBackground(backgrounds.get(i));
			if (views.get(i).isZOrderedOnTop())
				drawSurface(canvas, views.get(i), x, y);
		}
	}

	static void drawSurface(Canvas canvas, SurfaceView v, int x, int y) throws InterruptedException {
		BitmapSurface s = surface(v);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (s.lock.tryLock(500, TimeUnit.MILLISECONDS)) {
			try {
				if (s.bitmap != null)
					canvas.drawBitmap(s.bitmap, x + at[0], y + at[1], null);
			} finally {
				s.lock.unlock();
			}
		}
	}

	/** A surface whose canvas draws into a bitmap the size of its view, while it exists. */
	public static class BitmapSurface extends ShadowSurfaceView.FakeSurfaceHolder {
		final ReentrantLock lock = new ReentrantLock();
		volatile Bitmap bitmap;

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			lock.lock();
			Bitmap b = bitmap;
			if (b == null) {
				lock.unlock();
				return null;
			}
			Canvas c = new Canvas(b);
			if (dirty != null)
				c.clipRect(dirty);
			return c;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			if (lock.isHeldByCurrentThread())
				lock.unlock();
		}

		@Override
		public Rect getSurfaceFrame() {
			Bitmap b = bitmap;
			return b == null ? new Rect() : new Rect(0, 0, b.getWidth(), b.getHeight());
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
}
