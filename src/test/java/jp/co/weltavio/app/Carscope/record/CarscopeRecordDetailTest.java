/*
 * Runs the drive-record detail screens under Robolectric against drives that StoredDrives writes
 * straight into the app's database, then reads the shown texts back. Each stored drive lasts four
 * minutes, with a per-second speed of 40 + 20 sin(s/30) km/h and rpm of 800 + 30 × speed, so every
 * asserted graph value can be computed from the sample at the panned time. The first test reaches
 * the detail screen through the record list. The second opens CarscopeRecordDetail2 directly with
 * the history_id extra. Graph surfaces get a 400×300 bitmap by hand before they draw, and the main
 * looper is run between steps so posted work and loader threads finish.
 */
package jp.co.weltavio.app.Carscope.record;

import static jp.co.weltavio.app.Carscope.record.StoredDrives.idleUntil;
import static jp.co.weltavio.app.Carscope.record.StoredDrives.showSurface;
import static jp.co.weltavio.app.Carscope.record.StoredDrives.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.StartApp;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.OfflineHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The shadows make the graphs draw into the bitmaps that showSurface supplies, keep the tab host
 * working, and keep HTTP offline, which is why the start location below falls back to coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartApp.SurfaceShadow.class, StartApp.RealTabHost.class, StartApp.RealTabSpec.class,
		OfflineHttp.class })
public class CarscopeRecordDetailTest {

	@Before
	public void startDataHub() {
		// The data hub must be running before store writes a drive, and the gauge items are set up
		// as on app start.
		StoredDrives.startApp();
	}

	@After
	public void stopDataHub() {
		// Shuts the singleton hub down so the next test starts it afresh rather than inheriting
		// this test's drives.
		DataHub.getInstance().finalize();
	}

	@Test
	public void detailShowsTheDrivesSummaryAndGraphValues() throws Exception {
		// A four-minute drive starting at 8:00 with economy 12345, covering 4 × 600 m = 2.4 km.
		store(2026, Calendar.MAY, 10, 8, 4, 12345);
		CarscopeRecordList list = Robolectric.buildActivity(CarscopeRecordList.class).setup().get();
		// Once the first day is expanded, its first drive sits at flat position 1, right after the
		// group header at 0.
		list.groupListView.expandGroup(0);
		list.groupListView.performItemClick(null, 1, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With a condition that already holds, idleUntil only drains the main looper once, so the
		// confirmed start is recorded.
		idleUntil(() -> true);
		// The started intent carries the clicked drive's history_id and is replayed into a real
		// detail activity.
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Focus is delivered as on a device, and the wait then gives the loader up to 250 rounds
		// of 20 ms of real time and looper time until its dialog closes.
		CarscopeRecordDetail detail = Robolectric.buildActivity(CarscopeRecordDetail.class, intent).setup()
				.windowFocusChanged(true).get();
		idleUntil(() -> !detail.loadingDialog.isShowing());

		assertEquals("2026/05/10", text(detail, R.id.TextViewStartDate));
		assertEquals("08:00:00", text(detail, R.id.TextViewStartTime));
		// The end time is the start plus minutes × 60000 ms.
		assertEquals("08:04:00", text(detail, R.id.TextViewEndTime));
		// the geocoder's server can't be reached: the place shows as coordinates
		assertEquals("N 35.681236\nE 139.767125", text(detail, R.id.TextViewStartLocation));
		// These values come straight from the DriveRecord: 12345 shows as 12.3km/l, the maximum 60
		// has no decimals, and the average 36 keeps one.
		assertEquals("12.3km/l", text(detail, R.id.TextViewFuelAvgValue));
		assertEquals("60km/h", text(detail, R.id.TextViewSpeedMaxValue));
		assertEquals("36.0km/h", text(detail, R.id.TextViewSpeedAvgValue));

		// the graphs: the value at the time line, panned a minute (half the width at +-1 min)
		((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// A graph surface only draws after showSurface has attached a bitmap and fired the holder
		// callbacks.
		SurfaceView graph = (SurfaceView) detail.findViewById(R.id.SurfaceViewGraph0);
		showSurface(graph, 400, 300);
		showSurface((SurfaceView) detail.findViewById(R.id.SurfaceViewGraph1), 400, 300);
		idleUntil(() -> true);
		// At time 0 the stored speed is 40 + 20 sin 0 = 40 and the rpm is 800 + 40 × 30 = 2000.
		assertEquals("40", text(detail, R.id.TextViewValue0));
		assertEquals("2000", text(detail, R.id.TextViewValue1));
		// A 200 px drag to the left is half of the 400 px width, which is one minute at the
		// default ±1 min span.
		drag(graph, -200);
		idleUntil(() -> true);
		// Time is shown relative to the drive's start, as hh:mm:ss and milliseconds.
		assertEquals("00:01:00 000", text(detail, R.id.TextViewTime));
		assertEquals("58", text(detail, R.id.TextViewValue0)); // 40 + 20 sin(2)
		// The rpm follows the same sample: 800 + 58 × 30 = 2540.
		assertEquals("2540", text(detail, R.id.TextViewValue1));

		// the eco tab draws a bar a minute and ends on the last one's time, speed and distance
		((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		showSurface((SurfaceView) detail.findViewById(R.id.GraphSurface), 400, 300);
		// The eco tab loads on its own thread, and all bars are in place once that thread ends.
		idleUntil(() -> !detail.loadThread.isAlive());
		// 08:03:03 is 183 s in, where the speed is (int)(40 + 20 sin 6.1) = 36 and the distance
		// 183 × 10 m = 1830 m, shown to one decimal as 1.8km.
		assertEquals("2026/05/10 08:03:03", text(detail, R.id.TextViewTimeValue));
		assertEquals("36km/h", text(detail, R.id.TextViewSpeedValue));
		assertEquals("1.8km", text(detail, R.id.TextViewDistanceValue));
	}

	@Test
	public void zoomStepsFromTenSecondsToTenMinutesAndAPickedSensorSwaps() throws Exception {
		int id = store(2026, Calendar.MAY, 10, 8, 4, 12345);
		// The history_id extra is all this screen needs to load the stored drive.
		CarscopeRecordDetail2 detail = Robolectric.buildActivity(CarscopeRecordDetail2.class,
				new Intent().putExtra("history_id", id)).setup().windowFocusChanged(true).get();
		idleUntil(() -> !detail.progressDialog.isShowing());
		((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		SurfaceView graph = (SurfaceView) detail.findViewById(R.id.SurfaceViewGraph0);
		showSurface(graph, 400, 300);
		// ButtonZoomDown widens the span and ButtonZoomUp narrows it, and each is disabled at its
		// end of the range.
		TextView wider = (TextView) detail.findViewById(R.id.ButtonZoomDown);
		TextView closer = (TextView) detail.findViewById(R.id.ButtonZoomUp);

		// At the starting ±1 min both directions are open.
		assertTrue(wider.isEnabled() && closer.isEnabled());
		wider.performClick();
		assertEquals("+5min", text(detail, R.id.TextViewTimePlus));
		wider.performClick();
		assertEquals("+10min", text(detail, R.id.TextViewTimePlus));
		// ±10 min is the widest step, so widening switches off.
		assertFalse(wider.isEnabled());
		// Narrowing walks back through every step down to ±10 s, the closest.
		String[] closerSteps = { "+5min", "+1min", "+30sec", "+10sec" };
		for (String step : closerSteps) {
			closer.performClick();
			assertEquals(step, text(detail, R.id.TextViewTimePlus));
		}
		// At the closest step narrowing is off and widening is open again.
		assertFalse(closer.isEnabled());
		assertTrue(wider.isEnabled());
		// at +-10 s half the width pans 10 s; never before the start
		drag(graph, -200);
		// At this span, −200 px (half of 400) pans 10 s.
		assertEquals("00:00:10 000", text(detail, R.id.TextViewTime));
		// A 400 px drag to the right asks for −10 s, and the shown time is held at zero.
		drag(graph, 400);
		assertEquals("00:00:00 000", text(detail, R.id.TextViewTime));

		// the third graph picks the speed: the first graph takes over its water temperature
		detail.graphRenderers[2].onLongPress(null);
		// The long press leaves the chooser as the latest dialog, where item 0 is picked and OK
		// applies it.
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		chooser.getListView().performItemClick(null, 0, 0);
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		// The pick swaps indices: renderer 2 takes index 0, and renderer 0 takes the 2 that
		// renderer 2 had before.
		assertEquals(0, detail.graphRenderers[2].getSelectedIndex());
		assertEquals(2, detail.graphRenderers[0].getSelectedIndex());
		// The third graph's label follows its new sensor.
		assertEquals(detail.getString(R.string.SPEED), text(detail, R.id.TextViewLabel2));
	}

	// Drags across the middle of a 400×300 surface: down at (200,150), four moves 20 ms apart,
	// each a further quarter of dx, then up on the end point at +100 ms. With integer division, dx
	// = −200 gives moves to −50, −100, −150 and −200.
	private static void drag(SurfaceView view, int dx) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 150, 0));
		for (int i = 1; i <= 4; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 200 + dx * i / 4, 150, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 150, 0));
	}

	// Reads a TextView's text by id from the activity's layout.
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
