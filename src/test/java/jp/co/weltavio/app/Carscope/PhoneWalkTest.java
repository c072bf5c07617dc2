package jp.co.weltavio.app.Carscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.weltavio.app.Carscope.chart.CarscopeCarChart;
import jp.co.weltavio.app.Carscope.chart.CarscopeCarChartMenu;
import jp.co.weltavio.app.Carscope.chart.CarscopePartsChangeDialog;
import jp.co.weltavio.app.Carscope.common.OfflineHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in from the start by touch on a phone of 360 x 740 dp, held sideways as the app asks:
 * on each screen every control and text shown is on the screen, not 0 px and not cut, and a touch
 * at a control's middle reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w740dp-h360dp-land-mdpi", shadows = { StartApp.SurfaceShadow.class, StartApp.RealTabHost.class,
		StartApp.RealTabSpec.class, OfflineHttp.class })
public class PhoneWalkTest {
	final StartApp device = new StartApp();

	@Test
	public void everyControlFromTheStartToTheMeterFitsAndIsReachedByATouch() throws Exception {
		device.install();
		device.launch(new IntentForResult(device.launchIntent(null), -1));
		device.run(500);
		touch(R.id.SurfaceViewAnime, CarscopeStartCheckDialog.class); // skips the logo
		touch(R.id.CheckBoxAgree, CarscopeStartCheckDialog.class);
		touch(R.id.ButtonAgree, CarscopeStartCheckDialog.class); // hardware notice
		touch(R.id.Button1, CarscopeStartCheckDialog.class); // bug report consent
		touch(R.id.Button2, CarscopeStartCheckDialog.class); // what's new
		touch(R.id.Button, CarscopeCarChart.class);
		touch(R.id.ButtonMenu, CarscopeCarChartMenu.class);
		touch(((ViewGroup) window().findViewById(R.id.ListView)).getChildAt(1), CarscopePartsChangeDialog.class); // engine oil
		touch(R.id.ButtonCancel, CarscopeCarChartMenu.class);
		device.stack.peek().activity().onBackPressed();
		device.run(500);
		touch(R.id.ButtonMeter, CarscopeConnectDialog.class); // Bluetooth is off: turn it on?
		touch(R.id.Button1, CarscopeDeviceListDialog.class);
		touch(R.id.paired_devices, CarscopeIntegration.class);
		assertFits(window());
	}

	void touch(int id, Class<? extends Activity> next) throws Exception {
		touch(window().findViewById(id), next);
	}

	/** Checks the front window, touches the view in it and waits for the next screen. */
	void touch(View view, Class<? extends Activity> next) throws Exception {
		View root = window();
		assertFits(root);
		assertTrue(name(view) + " shown", view.isShown());
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		device.run(1500);
		// Bluetooth and the adapter answer on threads of their own: they may take longer.
		for (long end = now + 10000; device.stack.peek().activity().getClass() != next && SystemClock.uptimeMillis() < end; )
			device.run(100);
		assertSame("after touching " + name(view), next, device.stack.peek().activity().getClass());
	}

	/** The window in front: the last dialog shown, else the top activity's. */
	View window() {
		View front = device.stack.peek().activity().getWindow().getDecorView();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				front = d.getWindow().getDecorView();
		return front;
	}

	static void assertFits(View root) {
		var screen = root.getResources().getDisplayMetrics();
		assertTrue("window fits the screen", root.getWidth() <= screen.widthPixels && root.getHeight() <= screen.heightPixels);
		for (View v : StartApp.views(root, View.class, new ArrayList<>())) {
			boolean text = v instanceof TextView && ((TextView) v).length() > 0;
			if (!v.isShown() || !(v.isClickable() || text) || scrolls(v))
				continue;
			Rect seen = new Rect();
			assertTrue(name(v) + " on the screen", v.getGlobalVisibleRect(seen) && v.getWidth() > 0 && v.getHeight() > 0);
			assertEquals(name(v) + " not cut", v.getWidth() + "x" + v.getHeight(), seen.width() + "x" + seen.height());
			if (v.isClickable())
				assertTrue(name(v) + " reached by a touch", reaches(root, v, seen.centerX(), seen.centerY()));
		}
	}

	/** Whether the touch at x, y (in the window) goes to v: the clickable view on top there is v or inside it. */
	static boolean reaches(View root, View v, int x, int y) {
		View top = topClickable(root, x, y);
		for (View p = top; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p == v)
				return true;
		return false;
	}

	static View topClickable(View v, int x, int y) {
		Rect r = new Rect();
		if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y))
			return null;
		for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
			View hit = topClickable(((ViewGroup) v).getChildAt(i), x, y);
			if (hit != null)
				return hit;
		}
		return v.isClickable() ? v : null;
	}

	/** Rows of lists and scrolled content may run past the edge: they scroll into view. */
	static boolean scrolls(View v) {
		for (ViewParent p = v.getParent(); p != null; p = p.getParent())
			if (p instanceof AdapterView || p instanceof ScrollView)
				return true;
		return false;
	}

	static String name(View v) {
		return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName()
				+ (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
	}
}
