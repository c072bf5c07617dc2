package jp.co.weltavio.app.Carscope.setting;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Click listener that hands the parent activity to the owner.
 */
final class TwitterAuthClickListener implements DialogInterface.OnClickListener {
    final SnsManager owner;
	/** Parent activity. */
	private final Activity activity;

	/**
	 * Get the instance
	 * @param activity The parent activity
	 */
	TwitterAuthClickListener(SnsManager manager, Activity activity) {
	    this.owner = manager;
		this.activity = activity;
	}
	
	/**
	 * Ignores the dialog and button index; every click hands the activity captured at construction
	 * to SnsManager.requestTwitterAuthorization.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SnsManager.requestTwitterAuthorization(owner, activity);
	}
}
