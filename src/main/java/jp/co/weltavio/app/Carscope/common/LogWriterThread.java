/*
 * Writes the batches of averaged records that AverageThread hands over through owner.pendingBatch.
 * Each batch goes into one transaction, so a failure on any row rolls back the whole batch.
 */
package jp.co.weltavio.app.Carscope.common;

import android.database.sqlite.SQLiteDatabase;

/**
 * ログ書き込み用スレッド<br>
 */
final class LogWriterThread extends Thread {

	/** 書き込み対象の DataHub */
	final DataHub owner;
	
	/**
	 * コンストラクタ
	 * @param dh DataHub
	 */
	LogWriterThread(final DataHub dh) {
		super();
		owner = dh;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		while (owner.running) {
			if (owner.pendingBatch != null) {
				synchronized (this) {
					SQLiteDatabase db = owner.openDatabase();
					if (db != null) {
						try {
							db.beginTransaction();
							for (SensorData temp : owner.pendingBatch) {
								owner.driveRecordDb.insertRecord(db, temp);
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {
							// Log に出力して無視
							e.printStackTrace();
						} finally {
							try {
								db.endTransaction();
							} catch (Exception e) {
								// Log に出力して無視
								e.printStackTrace();
							}
							db.close();
						}
					}
				}
				// The batch is cleared and released even when the database could not be opened or
				// the transaction failed, so its rows are not retried. Setting it to null tells
				// AverageThread it may hand over the next batch.
				owner.pendingBatch.clear();
				owner.pendingBatch = null;
			}
			try {
				sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
