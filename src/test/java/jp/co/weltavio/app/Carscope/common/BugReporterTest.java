package jp.co.weltavio.app.Carscope.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfflineHttp.class)
public class BugReporterTest {

	@Test
	public void crashIsWrittenThenSentWithConsentOrDeletedWithout() throws Exception {
		OfflineHttp.requests.clear();
		OfflineHttp.answering.clear();
		File bug = new File(Environment.getExternalStorageDirectory(), "Carscope/bug.txt");
		BugReporter reporter = BugReporter.getInstance();
		reporter.filePath = bug.getPath(); // fixed when the class loaded; each test has its own storage
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> forwarded = new CopyOnWriteArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> forwarded.add(e));
		try {
			new CrashLogger();
			crash("boom");
			assertEquals(1, forwarded.size()); // still handed on to the previous handler
			String text = new String(Files.readAllBytes(bug.toPath()), UTF_8);
			assertTrue(text, text.startsWith("java.lang.IllegalStateException: boom\n\n"));
			assertTrue(text, text.contains("\njava.lang.Thread#run:"));

			// With consent: the server can't be reached, so the report waits for the next minute's try.
			AppSettings.getInstance().setBugReportEnabled(true);
			reporter.startPendingReport();
			OfflineHttp.awaitRequests(1);
			reporter.finalize();
			assertEquals(1, OfflineHttp.requests.size());
			assertTrue(bug.exists());

			// Once the server answers, the report is posted and its file deleted.
			OfflineHttp.answering.add("reports.example");
			reporter.startPendingReport();
			OfflineHttp.awaitRequests(2);
			reporter.finalize();
			String form = EntityUtils.toString(((HttpPost) OfflineHttp.requests.get(1)).getEntity());
			assertTrue(form, form.contains("bug=java.lang.IllegalStateException%3A+boom"));
			assertFalse(bug.exists());

			// Without consent the next crash's report is deleted unsent.
			crash("again");
			AppSettings.getInstance().setBugReportEnabled(false);
			reporter.startPendingReport();
			assertFalse(bug.exists());
			assertEquals(2, OfflineHttp.requests.size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	private static void crash(String message) throws InterruptedException {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		thread.join();
	}
}
