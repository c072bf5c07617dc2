/*
 * Appends one timestamped line per call to Carscope/Carscope.log under external storage, creating
 * the directory if needed.
 */
package jp.co.weltavio.app.Carscope.common;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * ログを出力するクラス
 *
 */
public final class FileLogger {
	
	/**
	 * ログを出力する
	 * @param text 出力するテキスト
	 */
	public static void writeLog(String text) {
		// Any exception, such as storage being unavailable, is swallowed, so logging never throws
		// into callers like the connection thread.
		try {
			// ファイルのフルパス作成
			StringWriter fullPath = new StringWriter();
			fullPath.append(Environment.getExternalStorageDirectory().getPath());
			fullPath.append("/");
			fullPath.append("Carscope");
			fullPath.append("/");
			
			boolean isExist = (new File(fullPath.toString()).exists());
			if (!isExist) {
				new File(fullPath.toString()).mkdirs();
			}
			
			fullPath.append("Carscope.log");

			// ファイルオープン
			FileOutputStream fileOutput = new FileOutputStream(fullPath.toString(), true);
			try {
			
			// ファイルに追記
			BufferedWriter bW = new BufferedWriter(new OutputStreamWriter(fileOutput, "UTF-8"));
			
			// SimpleDateFormatの取得
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// SimpleDateFormatでフォーマット変換
			Date date = Calendar.getInstance().getTime();
			// Each line holds the local time in yyyy/MM/dd HH:mm:ss form, a space, then the text.
			String dateStr = sdf.format(date);
			
			bW.append(dateStr);
			bW.append(" ");
			bW.append(text);
			bW.append("\n");
			bW.flush();
			bW.close();
			} finally {
				// Closing the stream in finally releases the file even if encoding or writing
				// throws.
				fileOutput.close();
			}
		} catch (Exception e) {
			// 何もしない
		}
	}
}
