/*
 * Plain stand-in for an obfuscated Facebook sign-in SDK (package a.a.a), which no registry serves:
 * only the members the app calls. No Facebook service can be reached here, so it never signs in.
 */
package a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

/** The sign-in client: holds the session (access token and its expiry) and makes requests. */
public class c {
	private final String appId;
	private String accessToken;
	private long accessExpires;

	public c(String appId) {
		this.appId = appId;
	}

	/** Sets the access token; null means none. */
	public void b(String token) {
		accessToken = token;
	}

	public String b() {
		return accessToken;
	}

	/** Sets the expiry time in ms; 0 means the token does not expire. */
	public void a(long expires) {
		accessExpires = expires;
	}

	public long c() {
		return accessExpires;
	}

	/** True while a token is held and has not expired. */
	public boolean a() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Sign-in: there is no sign-in service here, so the listener hears at once that it failed. */
	public void a(Activity activity, String[] permissions, e listener) {
		listener.a(new b_2("Not signed in: Facebook sign-in (app " + appId + ") is not available"));
	}

	/** Result of the sign-in screen: this stand-in opens none, so there is no result to take. */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	/** Signs out: drops the session. */
	public void a(Context context) throws MalformedURLException, IOException {
		accessToken = null;
		accessExpires = 0;
	}

	public String a(String graphPath) throws MalformedURLException, IOException {
		return a(graphPath, new Bundle(), "GET");
	}

	/** A Graph API request: no server can be reached here, so it always fails. */
	public String a(String graphPath, Bundle parameters, String httpMethod) throws MalformedURLException, IOException {
		throw new IOException("Not signed in: cannot reach the Facebook Graph API for " + httpMethod + " " + graphPath);
	}
}
