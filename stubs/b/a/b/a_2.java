/*
 * Stand-in for an obfuscated OAuth 1 client (package b.a), which no registry serves: thin classes
 * handing on to the real signpost library (oauth.signpost:signpost-core), only the members the app
 * calls.
 */
package b.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.basic.HttpURLConnectionRequestAdapter;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * The consumer: key and secret, the token and token secret, and signing. It signs Apache HttpClient
 * requests (the app's posts) and HttpURLConnection requests (signpost's own).
 */
public class a_2 extends AbstractOAuthConsumer {
	public a_2(String consumerKey, String consumerSecret) {
		super(consumerKey, consumerSecret);
	}

	public void a(String token, String tokenSecret) {
		setTokenWithSecret(token, tokenSecret);
	}

	public String a() {
		return getToken();
	}

	public String b() {
		return getTokenSecret();
	}

	/** Signs the request in place (an Authorization header). */
	public HttpRequest a(Object request)
			throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException {
		return sign(request);
	}

	@Override
	protected HttpRequest wrap(Object request) {
		if (request instanceof HttpURLConnection) {
			return new HttpURLConnectionRequestAdapter((HttpURLConnection) request);
		}
		return new UriRequestAdapter((HttpUriRequest) request);
	}

	/** Shows an Apache HttpClient request to signpost. */
	private static final class UriRequestAdapter implements HttpRequest {
		private final HttpUriRequest request;
		private final HttpEntity entity;

		UriRequestAdapter(HttpUriRequest request) {
			this.request = request;
			entity = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
		}

		@Override
		public String getMethod() {
			return request.getRequestLine().getMethod();
		}

		@Override
		public String getRequestUrl() {
			return request.getURI().toString();
		}

		@Override
		public void setRequestUrl(String url) {
			((HttpRequestBase) request).setURI(URI.create(url));
		}

		@Override
		public void setHeader(String name, String value) {
			request.setHeader(name, value);
		}

		@Override
		public String getHeader(String name) {
			Header header = request.getFirstHeader(name);
			return header == null ? null : header.getValue();
		}

		@Override
		public Map<String, String> getAllHeaders() {
			Map<String, String> headers = new HashMap<String, String>();
			for (Header header : request.getAllHeaders()) {
				headers.put(header.getName(), header.getValue());
			}
			return headers;
		}

		@Override
		public InputStream getMessagePayload() throws IOException {
			return entity == null ? null : entity.getContent();
		}

		@Override
		public String getContentType() {
			if (entity == null || entity.getContentType() == null) {
				return null;
			}
			return entity.getContentType().getValue();
		}

		@Override
		public Object unwrap() {
			return request;
		}
	}
}
