/*
 * Robolectric tests of drive reporting through DataHub and SnsManager, with HTTP served by
 * OfflineHttp, which records each request and answers only for the hosts in its answering list. A
 * connect and disconnect pair on the hub ends a drive, and SnsManager's finalize waits for the
 * report it makes. The report goes as an event into the CalendarProvider below, registered under
 * the calendar authority. Texts that could not be posted are kept as UnsentReports on the hub, and
 * a later SnsManager run retries them.
 */
package jp.co.weltavio.app.Carscope.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.DriveRecord;
import jp.co.weltavio.app.Carscope.common.OfflineHttp;
import jp.co.weltavio.app.Carscope.common.UnsentReport;

import org.apache.http.HttpRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfflineHttp.class)
public class ReportSyncThreadTest {
	final Application app = RuntimeEnvironment.getApplication();
	final DataHub hub = DataHub.getInstance();

	@Before
	public void setUp() {
		// OfflineHttp's lists are static and outlive a test, so each test starts them empty.
		OfflineHttp.requests.clear();
		OfflineHttp.answering.clear();
		// drives are logged (and so reported) only with the storage mounted, as on a device
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		hub.start(app);
		// These tokens are what the retried posts must carry, as checked at the end of the last
		// test.
		AppSettings.getInstance().setTwitterTokens("token", "secret");
	}

	@After
	public void tearDown() {
		SnsManager.getInstance().finalize();
		hub.finalize();
	}

	@Test
	public void finishedDriveGoesToTheCalendarAndFailedPostsAreQueued() throws Exception {
		CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		// Rows are (id, name, access level): calendar 1 is at level 200, calendars 2 and 3 at 700,
		// and the event is expected in calendar 2.
		calendar.db.execSQL("insert into calendars values (1, 'holidays', 200), (2, 'mine', 700), (3, 'work', 700)");
		AppSettings settings = AppSettings.getInstance();
		settings.setSnsCalendarEnabled(true);
		settings.setSnsTwitterEnabled(true);
		settings.setSnsFacebookEnabled(true);
		app.getSharedPreferences("facebook-session", 0).edit().putString("access_token", "fb").commit();
		SnsManager.getInstance().init();

		hub.onConnected();
		hub.onDisconnected();
		SnsManager.getInstance().finalize(); // waits for the report
		// getRecordIndex gives the record of the drive just ended.
		DriveRecord drive = hub.getDriveRecord(hub.getRecordIndex());

		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		// The figures are zero, since nothing was recorded between the connect and the disconnect.
		String figures = "Drive distance: 0.0km\nFuel consumption: 0.0km/l";
		String report = "Drive report\n" + new SimpleDateFormat("yyyy/MM/dd ").format(drive.getStartTime())
				+ time.format(drive.getStartTime()) + " ~ " + time.format(drive.getEndTime()) + "\n" + figures;
		// The event keeps the heading as its title and only the figures as its description, with
		// the drive's start and end times. The queued texts join the heading, date, time span and
		// figures into one string.
		try (Cursor event = calendar.db.rawQuery("select calendar_id, title, description, dtstart, dtend from events", null)) {
			assertEquals(1, event.getCount());
			event.moveToFirst();
			assertEquals(2, event.getInt(0)); // the first calendar the user owns
			assertEquals("Drive report", event.getString(1));
			assertEquals(figures, event.getString(2));
			assertEquals(drive.getStartTime(), event.getLong(3));
			assertEquals(drive.getEndTime(), event.getLong(4));
		}
		// Twitter can't be reached (three tries) and Facebook isn't signed in: both texts wait in the queue
		assertEquals(3, OfflineHttp.requests.size());
		List<UnsentReport> queued = hub.getUnsentReports();
		assertEquals(1, queued.size());
		assertEquals(report, queued.get(0).getTwitterReport());
		assertEquals(report, queued.get(0).getFacebookReport());
		calendar.db.close();
	}

	@Test
	public void withNoCalendarOfTheUsersTheReportIsStillQueued() throws Exception {
		CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		// The only calendar is at level 200, so no event is written, yet the Twitter text is still
		// queued.
		calendar.db.execSQL("insert into calendars values (1, 'holidays', 200)");
		AppSettings.getInstance().setSnsCalendarEnabled(true);
		AppSettings.getInstance().setSnsTwitterEnabled(true);
		SnsManager.getInstance().init();

		hub.onConnected();
		hub.onDisconnected();
		SnsManager.getInstance().finalize(); // waits for the report
		try (Cursor events = calendar.db.rawQuery("select * from events", null)) {
			assertEquals(0, events.getCount());
		}
		assertEquals(1, hub.getUnsentReports().size()); // Twitter can't be reached
		calendar.db.close();
	}

	@Test
	public void queuedReportsAreRetriedUntilEachNetworkTookThem() throws Exception {
		// One queued report has only a Twitter text and the other has texts for both networks.
		UnsentReport tweet = new UnsentReport();
		tweet.setTwitterReport("report 1");
		hub.addUnsentReport(tweet);
		UnsentReport both = new UnsentReport();
		both.setTwitterReport("report 2");
		both.setFacebookReport("report 2");
		hub.addUnsentReport(both);

		SnsManager.getInstance().init(); // the start's run: nothing can be reached, nothing changes
		SnsManager.getInstance().finalize();
		assertEquals(2, hub.getUnsentReports().size());

		OfflineHttp.requests.clear();
		// Requests to this host now succeed.
		OfflineHttp.answering.add("twitter.com");
		SnsManager.getInstance().setSession(null); // the next run: Twitter answers, Facebook still can't
		SnsManager.getInstance().finalize();
		List<UnsentReport> left = hub.getUnsentReports();
		assertEquals(1, left.size());
		// The report with only a Twitter text is gone once posted. The other stays, its Twitter
		// text emptied to "" while its Facebook text waits.
		assertEquals("", left.get(0).getTwitterReport());
		assertEquals("report 2", left.get(0).getFacebookReport());
		// One post per queued Twitter text.
		assertEquals(2, OfflineHttp.requests.size());
		for (HttpRequest post : OfflineHttp.requests)
			assertTrue(post.getFirstHeader("Authorization").getValue().contains("oauth_token=\"token\""));
	}

	/** Plays the calendar provider: its calendars and events tables. */
	public static class CalendarProvider extends ContentProvider {
		/**
		 * In-memory database, created in onCreate, that the tests query and close directly.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table calendars (_id integer primary key, name text, calendar_access_level integer)");
			db.execSQL("create table events (_id integer primary key, calendar_id integer, title text, description text,"
					+ " dtstart integer, dtend integer, eventStatus integer, allDay integer, hasAlarm text, eventTimezone text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The URI's last path segment is the table name, so …/events reads the events table;
			// there is no grouping.
			return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the URI with the new row id appended.
			return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Updates and deletes are not served; any such call from the code under test throws.
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
