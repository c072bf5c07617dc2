/*
 * Opens carscope.db at version 1 through SQLiteOpenHelper and hands schema work to the table
 * classes: onCreate builds the DriveHistory, DriveRecord and UnsentReport tables, and onUpgrade
 * adds later columns to the first two and creates the third.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 走行記録データベース (DriveHistory, DriveRecord, UnsentReport)
 */
final class DriveDatabaseHelper extends SQLiteOpenHelper {

	/** データベース名 */
	static final String DATABASE_NAME = "carscope.db";
	/** データベースバージョン */
	static final int DATABASE_VERSION = 1;

	/**
	 * Passing null selects the platform's default cursor factory.
	 */
	DriveDatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		DriveHistoryTable.createTable(db);
		DriveRecordDb.createTable(db);
		UnsentReportTable.createTable(db);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Tables of an older layout get the later columns.
		DriveHistoryTable.addNewColumns(db);
		DriveRecordDb.addExtraColumns(db);
		UnsentReportTable.createTable(db);
	}
}
