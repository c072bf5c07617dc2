/*
 * Exercises the monthly drive list under Robolectric, using drives that StoredDrives writes into
 * the database. The first test checks that only the newest month is shown, grouped by day with the
 * latest day first, then follows a drive into the detail screen and deletes one by long press. The
 * second test pages between months across a year end and checks one day's totals. Dialogs are
 * answered through the latest AlertDialog, and the main looper is drained after each answer so the
 * list has reacted before anything is asserted.
 */
package jp.co.weltavio.app.Carscope.record;

import static jp.co.weltavio.app.Carscope.record.StoredDrives.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarscopeRecordListTest {

	@Before
	public void startDataHub() {
		// Only the data hub is started, since the list is checked without the gauge items.
		DataHub.getInstance().start(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopDataHub() {
		// Finalizes the singleton hub so the next test starts from an empty store.
		DataHub.getInstance().finalize();
	}

	@Test
	public void listShowsTheMonthsDrivesOpensOneAndDeletesOne() {
		// This drive lies a month before the other two, so it must not appear in the list that
		// opens.
		store(2026, Calendar.APRIL, 20, 12, 2, 12345);
		int older = store(2026, Calendar.MAY, 3, 9, 5, 12345);
		int newest = store(2026, Calendar.MAY, 10, 8, 4, 12345);
		CarscopeRecordList list = Robolectric.buildActivity(CarscopeRecordList.class).setup().get();

		// The list opens on the month of the newest drive.
		assertEquals("2026/05", text(list, R.id.TextViewMonth));
		ExpandableListView days = (ExpandableListView) list.findViewById(R.id.ExpandableListViewRecord);
		ExpandableListAdapter adapter = days.getExpandableListAdapter();
		// Two days with drives give two groups.
		assertEquals(2, adapter.getGroupCount());
		// Group 0 is the newest day, and its child view is built straight from the adapter without
		// any scrolling.
		View row = adapter.getChildView(0, 0, true, null, days);
		assertEquals("1", text(row, R.id.TextViewNumber));
		assertEquals("2026/05/10 08:00:00", text(row, R.id.TextViewDriveTime));
		// 0:04:00 is the four stored minutes, and 2.4km is 4 × 600 m.
		assertEquals("0:04:00", text(row, R.id.TextViewPastTime));
		assertEquals("2.4km", text(row, R.id.TextViewDistance));
		assertEquals("12.3km/l", text(row, R.id.TextViewFuelAvg));
		// The earlier day follows as group 1.
		assertEquals("2026/05/03", text(adapter.getGroupView(1, false, null, days), R.id.TextViewDate));

		// a drive opens the choice of details or CSV export
		days.expandGroup(0);
		// With group 0 expanded, flat position 1 is its first child, because the header takes
		// position 0.
		days.performItemClick(null, 1, 0);
		choose(DialogInterface.BUTTON_POSITIVE);
		// The positive button picks the detail screen, which is launched with the drive's id.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(CarscopeRecordDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest, detail.getIntExtra("history_id", -1));

		// long press on the day's drive, confirmed: gone from the store and from the list
		days.getOnItemLongClickListener().onItemLongClick(days, null, 1, 0);
		choose(DialogInterface.BUTTON_POSITIVE);
		// Deleting removes both the drive's row and its per-second samples.
		assertNull(DataHub.getInstance().getDriveRecord(newest));
		assertTrue(DataHub.getInstance().getSensorDataList(newest).isEmpty());
		// The day had only this drive, so the whole group goes and the earlier day moves to index
		// 0.
		assertEquals(1, adapter.getGroupCount());
		assertEquals("2026/05/03", text(adapter.getGroupView(0, false, null, days), R.id.TextViewDate));
		assertEquals(older, ((HistoryItem) adapter.getChild(0, 0)).historyId);
	}

	@Test
	public void monthsPageOverTheYearAndADaysDrivesAddUp() {
		store(2025, Calendar.DECEMBER, 31, 22, 1, 12345);
		store(2026, Calendar.JANUARY, 5, 9, 5, 15000); // 3 km on 0.2 l
		store(2026, Calendar.JANUARY, 5, 12, 1, 0); // 0.6 km without a fuel figure
		store(2026, Calendar.JANUARY, 5, 17, 2, 10000); // 1.2 km on 0.12 l
		// The list opens on the later month, the one with three drives on one day.
		CarscopeRecordList list = Robolectric.buildActivity(CarscopeRecordList.class).setup().get();
		View prev = list.findViewById(R.id.ButtonPrevMonth);
		View next = list.findViewById(R.id.ButtonNextMonth);
		ExpandableListView days = (ExpandableListView) list.findViewById(R.id.ExpandableListViewRecord);
		ExpandableListAdapter adapter = days.getExpandableListAdapter();

		assertEquals("2026/01", text(list, R.id.TextViewMonth));
		assertTrue(prev.isEnabled());
		// Next is disabled because no later month has drives, and prev is enabled because an
		// earlier one does.
		assertFalse(next.isEnabled());
		assertEquals(1, adapter.getGroupCount());
		assertEquals(3, adapter.getChildrenCount(0));
		View day = adapter.getGroupView(0, false, null, days);
		// The day adds up its three drives: 5 + 1 + 2 = 8 min and 3.0 + 0.6 + 1.2 = 4.8 km, while
		// the economy works out as 4.2 / 0.32 = 13.125, shown to one decimal.
		assertEquals("0:08:00", text(day, R.id.TextViewPastTime));
		assertEquals("4.8km", text(day, R.id.TextViewDistance));
		// economy over the drives that have one, by distance: 4.2 km / 0.32 l
		assertEquals("13.1km/l", text(day, R.id.TextViewFuelAvg));

		// a number shows the month's drives as flat rows; back returns to the days
		list.findViewById(R.id.ButtonNumber1).performClick();
		// The flat month list replaces the day list, which is hidden rather than removed.
		assertEquals(View.GONE, days.getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ListViewRecord).getVisibility());
		// Back while the flat list is showing returns to the days instead of leaving the screen.
		list.onBackPressed();
		assertEquals(View.VISIBLE, days.getVisibility());

		prev.performClick();
		// Paging back crosses into the previous year's last month.
		assertEquals("2025/12", text(list, R.id.TextViewMonth));
		// No drive is stored before that month, so prev turns off and next turns on.
		assertFalse(prev.isEnabled());
		assertTrue(next.isEnabled());
		// The adapter fetched earlier now holds that month's single drive.
		assertEquals(1, adapter.getChildrenCount(0));
		next.performClick();
		assertEquals("2026/01", text(list, R.id.TextViewMonth));
	}

	/**
	 * Presses a button on the latest dialog, then drains the main looper so the work it posts has
	 * run.
	 */
	private static void choose(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Finds a TextView under either a row view or an activity and returns its text.
	 */
	private static String text(Object parent, int id) {
		View v = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
