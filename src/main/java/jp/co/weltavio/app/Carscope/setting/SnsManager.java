/*
 * Manages the Twitter and Facebook links as a single shared instance. init builds the OAuth
 * consumer, the provider and the client objects, restores saved credentials, and turns a service's
 * enabled setting off when its credentials are not usable. The login and logout methods show
 * dialogs whose listeners start authorization or clear credentials. The Twitter flow resumes in
 * handleTwitterCallback, and activity results reach facebookClient through onActivityResult.
 * setSession stores a copy of a DriveRecord and restarts a ReportSyncThread worker, while
 * postTweet and postFacebookFeed post with up to three attempts. init must run before any method
 * that uses twitterConsumer, twitterService or facebookClient, since they stay null until then.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DriveRecord;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class SnsManager {
	/**
	 * Created eagerly when the class loads and returned by getInstance.
	 */
	private static final SnsManager instance = new SnsManager();
	/**
	 * A new DriveRecord built from the last session given to setSession, or null; clearSession
	 * also sets it to null.
	 */
	DriveRecord commonSession;
	CommonsHttpOAuthConsumer twitterConsumer;
    OAuthProvider twitterService;
    a.a.a.c facebookClient;
    /**
     * Created at construction and again in init. A no-argument Handler binds to the calling
     * thread's Looper and throws if that thread has none.
     */
    private Handler handler = new Handler();
    /**
     * Worker started by setSession. It is joined before a replacement starts, and again in
     * finalize.
     */
    private ReportSyncThread workerThread = null;
    private FacebookSessionSaver authListener = new FacebookSessionSaver(this);
    private String[] permissions = {"publish_stream"};
	private a.a.a.a_2 facebookHelper;

	public static SnsManager getInstance() {
		return instance;
	}

	public void init() {
		twitterConsumer = new CommonsHttpOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		twitterService = new DefaultOAuthProvider("https://api.twitter.com/oauth/request_token", "https://api.twitter.com/oauth/access_token", "https://api.twitter.com/oauth/authorize");
		handler = new Handler();
		facebookClient = new a.a.a.c("YOUR_FACEBOOK_APP_ID");
		facebookHelper = new a.a.a.a_2(facebookClient);
		a.a.a.c client = facebookClient;
		// Restores access_token and expires_in from the private facebook-session preferences;
		// missing entries give null and 0.
		SharedPreferences preferences = CarscopeApplication.getInstance().getApplicationContext().getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
		client.b(preferences.getString("access_token", null));
		client.a(preferences.getLong("expires_in", 0));
		client.a();
		// If facebookClient.a() returns false after the restore, the stored Facebook enabled flag
		// is turned off.
		if (!facebookClient.a()) {
			AppSettings.getInstance().setSnsFacebookEnabled(false);
		}
		// The same authListener object is registered under two listener types.
		a.a.a.l.a((a.a.a.m) authListener);
		a.a.a.l.a((a.a.a.n) authListener);
		// Both the saved token and the secret must be non-empty. If so, they are loaded into the
		// consumer; otherwise Twitter is marked disabled.
		String[] tokens = AppSettings.getInstance().getTwitterTokens();
		if (tokens == null || tokens[0].length() <= 0 || tokens[1].length() <= 0) {
			AppSettings.getInstance().setSnsTwitterEnabled(false);
		} else {
			twitterConsumer.setTokenWithSecret(tokens[0], tokens[1]);
		}
		// Sets commonSession to null and starts the first worker thread.
		setSession(null);
	}

	public void ensureTwitterLogin(Activity activity) {
		String[] tokens = AppSettings.getInstance().getTwitterTokens();
		// Uses the same token test as init. With usable tokens, Twitter is enabled at once;
		// otherwise the flag stays unchanged until handleTwitterCallback stores new tokens.
		if (tokens == null || tokens[0].length() <= 0 || tokens[1].length() <= 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getResources().getString(R.string.TWITTER_LOGIN));
			builder.setMessage(activity.getResources().getString(R.string.TWITTER_LOGIN_MESSAGE));
			builder.setPositiveButton(activity.getResources().getString(android.R.string.ok), new TwitterAuthClickListener(this, activity));
			builder.setNegativeButton(activity.getResources().getString(android.R.string.cancel), new DismissClickListener(this));
			builder.show();
			return;
		}
		AppSettings.getInstance().setSnsTwitterEnabled(true);
	}

	// Opens the Twitter authorization page; the verifier comes back through the carscope://snssetting callback.
	static void requestTwitterAuthorization(SnsManager manager, Activity activity) {
		// retrieveRequestToken leaves the request token inside twitterConsumer.
		// retrieveAccessToken in handleTwitterCallback relies on it, so the same consumer must
		// survive until the callback arrives.
		try {
			String url = manager.twitterService.retrieveRequestToken(manager.twitterConsumer, "carscope://snssetting");
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (OAuthNotAuthorizedException e) {
			e.printStackTrace();
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (OAuthCommunicationException e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.OAUTH_COMMUNICATION_EXCEPTION_MESSAGE), Toast.LENGTH_LONG).show();
		}
	}

	public void logoutTwitter(Activity activity) {
		// The enabled flag is cleared before the dialog appears. The negative LOGOUT button is
		// wired to ResetCredentialsClickListener.
		AppSettings.getInstance().setSnsTwitterEnabled(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.TWITTER_LOGOUT));
		builder.setMessage(activity.getResources().getString(R.string.TWITTER_LOGOUT_MESSAGE));
		builder.setPositiveButton(activity.getResources().getString(android.R.string.ok), new CancelClickListener(this));
		builder.setNegativeButton(activity.getResources().getString(R.string.LOGOUT), new ResetCredentialsClickListener(this));
		builder.show();
	}

	public void loginFacebook(Activity activity) {
		// When facebookClient.a() is true, Facebook is enabled with no dialog; otherwise OK in the
		// dialog goes to FacebookAuthClickListener.
		if (facebookClient.a()) {
			AppSettings.getInstance().setSnsFacebookEnabled(true);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.FACEBOOK_LOGIN));
		builder.setMessage(activity.getResources().getString(R.string.FACEBOOK_LOGIN_MESSAGE));
		builder.setPositiveButton(activity.getResources().getString(android.R.string.ok), new FacebookAuthClickListener(this, activity));
		builder.setNegativeButton(activity.getResources().getString(android.R.string.cancel), new CloseClickListener(this));
		builder.show();
	}

	public void logoutFacebook(Activity activity) {
		// The Facebook flag is cleared before the dialog appears. The negative LOGOUT button is
		// wired to FacebookLogoutClickListener with the activity.
		AppSettings.getInstance().setSnsFacebookEnabled(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.FACEBOOK_LOGOUT));
		builder.setMessage(activity.getResources().getString(R.string.FACEBOOK_LOGOUT_MESSAGE));
		builder.setPositiveButton(activity.getResources().getString(android.R.string.ok), new NeutralClickListener(this));
		builder.setNegativeButton(activity.getResources().getString(R.string.LOGOUT), new FacebookLogoutClickListener(this, activity));
		builder.show();
	}

	public void handleTwitterCallback(Intent intent) {
		Uri uri = intent.getData();
		// Only intents whose data starts with the callback URI passed in
		// requestTwitterAuthorization are handled; other intents are ignored.
		if (uri != null && uri.toString().startsWith("carscope://snssetting")) {
			String verifier = uri.getQueryParameter("oauth_verifier");
			try {
				// On success, the access token and secret are saved so that init can restore them
				// later. Any exception leaves both the flag and the stored tokens unchanged.
				twitterService.retrieveAccessToken(twitterConsumer, verifier);
				AppSettings.getInstance().setSnsTwitterEnabled(true);
				AppSettings.getInstance().setTwitterTokens(twitterConsumer.getToken(), twitterConsumer.getTokenSecret());
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every activity result unchanged to facebookClient, so the activity hosting the
		// Facebook login has to forward its results here.
		facebookClient.a(requestCode, resultCode, data);
	}

	public void authorizeFacebook(Activity activity) {
		// Passes three permission names and a ShareCallback bound to this manager.
		facebookClient.a(activity, new String[]{"publish_stream", "read_stream", "offline_access"}, new ShareCallback(this));
	}

	public void setSession(DriveRecord session) {
		// Joins the previous worker before replacing commonSession, which blocks the caller until
		// that worker ends.
		if (workerThread != null) {
			try {
				workerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			workerThread = null;
		}
		if (session != null) {
			// Stores a new DriveRecord built from session rather than the caller's object.
			commonSession = new DriveRecord(session);
		} else {
			commonSession = null;
		}
		// A new worker starts on every call, even with a null session. Priority 3 is below
		// Thread.NORM_PRIORITY, which is 5.
		workerThread = new ReportSyncThread(this);
		workerThread.setPriority(3);
		workerThread.start();
	}

	/**
	 * Sets commonSession to null without joining or restarting the worker.
	 */
	static void clearSession(SnsManager manager) {
		manager.commonSession = null;
	}

	@Override
	public void finalize() {
		// Waits for any running worker before dropping the reference.
		if (workerThread != null) {
			try {
				workerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			workerThread = null;
		}
	}

	/**
	 * Returns the id of the first calendar row whose access level matches the single query
	 * parameter.
	 */
	static int findCalendarId(ContentResolver cr) {
		return queryCalendarId(cr);
	}

	private static int queryCalendarId(ContentResolver cr) {
		String[] projection = {"_id", "name"};
		String[] param = {"700"};
		Cursor c = null;
		int sdkInt;
		try {
			// Build.VERSION.SDK is a string; if it does not parse, SDK_INT is used instead.
			sdkInt = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkInt = Build.VERSION.SDK_INT;
		}
		// API level 14 and up filters on calendar_access_level, level 8 and up uses access_level
		// on the com.android.calendar authority, and older systems use the calendar authority.
		if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			c = cr.query(Uri.parse("content://com.android.calendar/calendars"), projection, "calendar_access_level=?", param, null);
		} else if (sdkInt >= Build.VERSION_CODES.FROYO) {
			c = cr.query(Uri.parse("content://com.android.calendar/calendars"), projection, "access_level=?", param, null);
		} else {
			c = cr.query(Uri.parse("content://calendar/calendars"), projection, "access_level=?", param, null);
		}
		int[] ids = null;
		String[] names = null;
		// The ids and names of all matching rows are copied into arrays sized by getCount, and the
		// method returns the first id.
		if (c.moveToFirst()) {
			int colId = c.getColumnIndex("_id");
			int colName = c.getColumnIndex("name");
			ids = new int[c.getCount()];
			names = new String[c.getCount()];
			int progress = 0;
			do {
				ids[progress] = c.getInt(colId);
				names[progress] = c.getString(colName);
				progress++;
			} while (c.moveToNext());
		}
		c.close();
		return ids[0];
	}

	static boolean postTweet(CommonsHttpOAuthConsumer consumer, String message) {
		boolean isDone = false;
		// At most three attempts are made. Each exception is printed and counts as a failed
		// attempt, and the loop stops at the first execute that returns without throwing.
		for (int i = 0; i < 3; i++) {
			try {
				HttpPost post = new HttpPost("http://twitter.com/statuses/update.xml");
				List<NameValuePair> postData = new ArrayList<NameValuePair>();
				postData.add(new BasicNameValuePair("status", message));
				post.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
				// Turns off the Expect: 100-continue handshake so the form body goes out with the
				// request.
				post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
				// Signing comes after the entity is set, so the form-encoded status is included in
				// what the consumer signs.
				consumer.sign(post);
				new DefaultHttpClient().execute(post);
				isDone = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isDone == true) {
				break;
			}
		}
		return isDone;
	}

	public boolean postFacebookFeed(String message) {
		boolean isDone = false;
		// At most three attempts. An attempt succeeds only when the POST response is non-null,
		// non-empty and not the text "false"; exceptions are printed and retried.
		for (int i = 0; i < 3; i++) {
			try {
				// The result of this call is discarded; only the POST response decides success.
				facebookClient.a("me");
				Bundle bundle = new Bundle();
				bundle.putString("message", message);
				String response = facebookClient.a("me/feed", bundle, "POST");
				if (!(response == null || response.equals("") || response.equals("false"))) {
					isDone = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isDone == true) {
				break;
			}
		}
		return isDone;
	}
}
