/*
 * Maps UnsentReport objects to rows of a SQLite table named UnsentReport through static helpers.
 * createTable must run before the others. insert stores both texts and lets the database assign
 * _id, update and delete find a row by the report's id, and queryAll rebuilds every row in _id
 * order. insert, update and dropTable print and swallow exceptions, while queryAll and delete let
 * them reach the caller.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class UnsentReportTable
{
	/**
	 * The order here fixes the cursor indexes 0, 1 and 2 that queryAll reads.
	 */
	static
	final String[] columns =
		{ "_id", "twitter_report", "facebook_report" };

	private static
	ContentValues toContentValues( UnsentReport report )
	{
		// _id is left out, so insert gets a fresh autoincrement key and update never rewrites the
		// key.
		ContentValues values = new ContentValues();
		values.put( "twitter_report", report.getTwitterReport() );
		values.put( "facebook_report", report.getFacebookReport() );
		return values;
	}

	public static
	void createTable( SQLiteDatabase db )
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "create table if not exists UnsentReport (" );
		sb.append( "_id integer primary key autoincrement not null, " );
		sb.append( "twitter_report text, " );
		sb.append( "facebook_report text" );
		sb.append( ")" );
		db.execSQL( sb.toString() );
	}
	
	public static
	void insert( SQLiteDatabase db, UnsentReport report )
	{
		ContentValues values = toContentValues( report );

		try
		{
			db.insert( "UnsentReport", null, values );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
		public static
		void dropTable( SQLiteDatabase db )
		{
			try
			{
				// There is no "if exists", so dropping a missing table throws, and the error is
				// only printed.
				db.execSQL( "drop table UnsentReport;" );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}

	public static
	void update( SQLiteDatabase db, UnsentReport report )
	{
		ContentValues values = toContentValues( report );

		String whereClause = "_id = ?";
		// The id is bound as a string argument rather than pasted into the SQL; id 7 becomes "7".
		String[] whereArgs = { Integer.toString( report.getId() ) };

		try
		{
			db.update( "UnsentReport", values, whereClause, whereArgs );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public static
	List<UnsentReport> queryAll( SQLiteDatabase db )
	{
		List<UnsentReport> result = new ArrayList<UnsentReport>();

		// ▼クエリの実行
		Cursor cursor =
			db.query( "UnsentReport", UnsentReportTable.columns,
				null, null, null, null, "_id", null );

		// ▼リザルトのパース
		if( cursor.moveToFirst() )
		{
			// moveToFirst returns false on an empty table, so the loop is skipped and an empty
			// list is returned.
			do
			{
				int id = cursor.getInt( 0 );
				String twitter_report = cursor.getString( 1 );
				String facebook_report = cursor.getString( 2 );
				UnsentReport instance =
					new UnsentReport( id, twitter_report, facebook_report );
				result.add ( instance );
			}
			while ( cursor.moveToNext() );
		}

		// ▼クエリの終了
		cursor.close();

		return result;
	}

	public static
	void delete( SQLiteDatabase db, UnsentReport report )
	{
		String whereClause = "_id = ?";
		// With no matching id, nothing is deleted, and errors are not caught here.
		String[] whereArgs =
			new String[] { Integer.toString( report.getId() ) } ;

		db.delete( "UnsentReport", whereClause, whereArgs );
	}
}
