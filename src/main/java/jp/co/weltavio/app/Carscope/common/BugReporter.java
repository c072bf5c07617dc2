/*
 * Holds the location of the bug report file and decides at start-up whether to upload it. The
 * single instance is created eagerly and builds the path external storage/Carscope/bug.txt once.
 * startPendingReport reads the app version. If the file exists, it either starts a
 * BugReportSender, which reads filePath, appVersion and sending from this object, or deletes the
 * file when the setting forbids reports. finalize clears sending and waits for that thread to end.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * バグレポートファイルを読み込み、送信を管理するクラス
 */
public final class BugReporter {

	/** インスタンス */
	private static final BugReporter instance = new BugReporter();

	/** バグレポート保存ファイルパス */
	String filePath = "";
	/** アプリケーションバージョン */
	String appVersion = "";
	/** 送信スレッドを動かし続けるかどうか */
	boolean sending = false;

	/** バグレポートの送信 */
	private BugReportSender sender = null;

	/**
	 * コンストラクタ<br>
	 */
	private BugReporter() {
		StringWriter buffer = new StringWriter();
		buffer.append(Environment.getExternalStorageDirectory().getPath());
		buffer.append("/");
		buffer.append("Carscope");
		buffer.append("/");
		buffer.append("bug.txt");
		filePath = buffer.toString();
	}

	/**
	 * インスタンス返却<br>
	 * 
	 * @return インスタンス
	 */
	public static BugReporter getInstance() {
		return instance;
	}

	/**
	 * 外部ファイル読み込み<br>
	 * 
	 * @param file ファイル
	 * @return ファイルの内容
	 */
	static String readFileText(final File file) {
		StringBuilder ret = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				// Each line gets CRLF appended, the last one included, so a file holding a and b
				// on two lines returns a\r\nb\r\n. A missing or unreadable file is logged and
				// yields whatever was read so far, which is empty if nothing was read.
				ret.append(line).append("\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret.toString();
	}

	/**
	 * 蓄積されたバグレポートをサーバへ送信する<br>
	 * 送信が許可されていない場合はファイルを削除する<br>
	 */
	public final void startPendingReport() {
		try { // アプリバージョン取得
			appVersion = CarscopeApplication.getInstance().getPackageManager().getPackageInfo(
					CarscopeApplication.getInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		File file = new File(filePath);
		if (file.exists()) {
			boolean allow = AppSettings.getInstance().isBugReportEnabled();
			if (allow) {
				// sending is set before start, so the sender's loop condition is already true when
				// the thread begins.
				sending = true;
				sender = new BugReportSender(this);
				sender.start();
			} else {
				file.delete();
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void finalize() {
		sending = false;
		if (sender != null) {
			try {
				sender.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
