/*
 * Records each uncaught exception on any thread in a text file on external storage, then passes it
 * on. The constructor saves the previous default handler and installs itself in its place.
 * uncaughtException appends the exception and its stack frames to the file, then delegates to the
 * saved handler.
 */
package jp.co.weltavio.app.Carscope.common;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

/**
 * 未処理例外をファイルに記録するハンドラ
 *
 */
public final class CrashLogger implements Thread.UncaughtExceptionHandler {

	/**
	 * デフォルトのハンドラ
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	
	/**
	 * コンストラクタ
	 */
	public CrashLogger() {
		// デフォルトのハンドラを取得
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// デフォルトのハンドラをこのクラスに置き換え
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * 未処理例外をキャッチ
	 * @param thread 実行されていたスレッド
	 * @param e 例外のスロー元
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		try {
			StackTraceElement[] stackTrace = e.getStackTrace();
			
			// ファイルのフルパス作成
			StringWriter fullPath = new StringWriter();
			// The directory is Carscope under external storage, and it is created with its parents
			// if missing.
			fullPath.append(Environment.getExternalStorageDirectory().getPath());
			fullPath.append("/");
			fullPath.append("Carscope");
			fullPath.append("/");

			// ディレクトリが存在しなければ作成
			if (!(new File(fullPath.toString())).exists()) {
				new File(fullPath.toString()).mkdirs();
			}
			
			// ファイル名を追加
			fullPath.append("bug.txt");
			
			// The file is opened in append mode, so each crash adds a block to bug.txt rather than
			// replacing it.
			FileOutputStream fileOutput = new FileOutputStream(fullPath.toString(), true);
			try {
			BufferedWriter bW = new BufferedWriter(new OutputStreamWriter(fileOutput, "UTF-8"));
			bW.append(e.toString());
			bW.append("\n");
			bW.append("\n");

			StringBuilder buf = new StringBuilder();
			for (StackTraceElement line : stackTrace) {
				buf.setLength(0);
				buf.append(line.getClassName()).append("#");
				buf.append(line.getMethodName()).append(":");
				buf.append(line.getLineNumber());
				bW.append(buf.toString());
				bW.append("\n");
			}
			
			bW.append("\n");
			bW.append("\n");
			bW.flush();
			bW.close();
			} finally {
				fileOutput.close();
			}
			
		} catch (Exception e2) {
			// Write failures are only printed, so the delegation below still runs.
			e2.printStackTrace();
		}
		
		// デフォルトのハンドラでハンドリングさせる
		defaultHandler.uncaughtException(thread, e);
	}
}
