/*
 * Checks the unsent report table's create, insert, query, update and delete helpers on an
 * in-memory database, where reports are keyed by their row id.
 */
package jp.co.weltavio.app.Carscope.common;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnsentReportTableTest {

	@Test
	public void queuedReportsAreUpdatedAndRemovedById() {
		// create(null) opens an in-memory database that is discarded with the test.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		UnsentReportTable.createTable(db);
		UnsentReportTable.createTable(db); // runs on every open
		UnsentReport first = new UnsentReport();
		first.setTwitterReport("tweet 1");
		UnsentReportTable.insert(db, first);
		UnsentReport second = new UnsentReport();
		second.setFacebookReport("post 2");
		UnsentReportTable.insert(db, second);

		List<UnsentReport> queued = UnsentReportTable.queryAll(db);
		assertEquals(2, queued.size());
		assertEquals("tweet 1", queued.get(0).getTwitterReport());
		// A report field that was never set reads back as an empty string.
		assertEquals("", queued.get(0).getFacebookReport());

		UnsentReport sent = queued.get(0);
		sent.setTwitterReport("");
		UnsentReportTable.update(db, sent);
		UnsentReportTable.delete(db, queued.get(1));

		queued = UnsentReportTable.queryAll(db);
		assertEquals(1, queued.size());
		// Only the updated report remains, under its own id and with the cleared text.
		assertEquals(sent.getId(), queued.get(0).getId());
		assertEquals("", queued.get(0).getTwitterReport());
	}
}
