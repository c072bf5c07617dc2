package jp.co.weltavio.app.Carscope.common;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the network for tests (@Config shadows): the hosts the app posts to (Twitter, the bug
 * report server) can't be reached, so every Apache HttpClient request fails at once with
 * UnknownHostException, as on a device without a connection, unless the test lets its host
 * answer (200 OK). Requests are kept for the test to read; nothing leaves the machine.
 */
@Implements(AbstractHttpClient.class)
public class OfflineHttp {
	public static final List<HttpRequest> requests = new CopyOnWriteArrayList<>();
	public static final Set<String> answering = ConcurrentHashMap.newKeySet();

	@Implementation
	protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
		requests.add(request);
		if (!answering.contains(target.getHostName()))
			throw new UnknownHostException(target.getHostName());
		return new Answer();
	}

	/** Waits (a few seconds at most) until a thread has sent its n-th request. */
	public static void awaitRequests(int n) throws InterruptedException {
		for (int i = 0; i < 500 && requests.size() < n; i++)
			Thread.sleep(10);
	}

	static class Answer extends BasicHttpResponse implements CloseableHttpResponse {
		Answer() {
			super(HttpVersion.HTTP_1_1, 200, "OK");
		}

		@Override
		public void close() {
		}
	}
}
