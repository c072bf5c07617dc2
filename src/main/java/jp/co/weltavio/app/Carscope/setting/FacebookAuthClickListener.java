package jp.co.weltavio.app.Carscope.setting;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Facebook authorization dialog click listener.
 */
final class FacebookAuthClickListener implements DialogInterface.OnClickListener {
    final SnsManager owner;
	/** Parent activity. */
	private final Activity activity;

	/**
	 * Get the instance.
	 * 
	 * @param activity The parent activity.
	 */
	FacebookAuthClickListener(SnsManager owner, Activity activity) {
	    this.owner = owner;
		this.activity = activity;
	}

	/**
	 * Any button using this listener calls owner.authorizeFacebook with the activity captured at
	 * construction, ignoring the button index.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.authorizeFacebook(activity);
	}
}
