package jp.co.weltavio.app.Carscope.setting;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Click listener that passes the parent activity to the Facebook client
 * when the client's check succeeds.
 */
final class FacebookLogoutClickListener implements DialogInterface.OnClickListener {
    final SnsManager owner;
	/** Parent activity. */
	private final Activity activity;

	/**
	 * Get the instance.
	 * @param activity The parent activity.
	 */
	FacebookLogoutClickListener(SnsManager manager, Activity activity) {
	    this.owner = manager;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The activity is passed only when facebookClient.a() returns true; an exception from the
		// second call is printed and the click ends without rethrowing.
		if (owner.facebookClient.a()) {
			try {
				owner.facebookClient.a(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
