/*
 * Uploads the stored bug report file as a URL-encoded form POST and deletes the file after the
 * send. The form fields (device, model, SDK level, app version and the file text) are built once
 * before the loop, so every retry sends the same text. While owner.sending stays true it tries
 * once a minute, and because lastSendTime starts at 0 the first try is immediate.
 */
package jp.co.weltavio.app.Carscope.common;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * バグレポート送信スレッド
 */
final class BugReportSender extends Thread {

	/** 前回送信試行時刻（1 分ごとに送信を試みる） */
	private long lastSendTime = 0;

	/** BugReport */
	final BugReporter owner;

	/**
	 * コンストラクタ
	 * 
	 * @param br
	 *            BugReport
	 */
	BugReportSender(final BugReporter br) {
		super();
		this.owner = br;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		super.run();
		List<NameValuePair> reportParams = new ArrayList<NameValuePair>();
		File file = new File(this.owner.filePath);
		String bugInfo = BugReporter.readFileText(file);
		reportParams.add(new BasicNameValuePair("dev", Build.DEVICE));
		reportParams.add(new BasicNameValuePair("mod", Build.MODEL));
		reportParams.add(new BasicNameValuePair("sdk", Build.VERSION.SDK));
		reportParams.add(new BasicNameValuePair("ver", this.owner.appVersion));
		reportParams.add(new BasicNameValuePair("bug", bugInfo));
		while (this.owner.sending) {
			if (System.currentTimeMillis() - this.lastSendTime > 60000L) {
				this.lastSendTime = System.currentTimeMillis();
				try {
					HttpPost request = new HttpPost("http://reports.example/bugreport");
					request.setEntity(new UrlEncodedFormEntity(reportParams, HTTP.UTF_8));
					HttpClient client = new DefaultHttpClient();
					// Any return from execute counts as delivered, whatever the response. An
					// IOException instead leaves the file in place, and the loop retries after
					// another 60 s.
					client.execute(request);
					file = new File(this.owner.filePath);
					if (file.exists()) {
						file.delete();
					}
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
