package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

/**
 * Unit selection listener.
 */
final class UnitChoiceListener implements DialogInterface.OnClickListener {
	/**
	 * Parent click listener.
	 */
	final SettingItemClickListener parent;
	/**
	 * Get the instance.
	 * @param parent The parent click listener.
	 */
	UnitChoiceListener(final SettingItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stores the clicked index, 0 or 1 for the two unit labels, as the pending unit; nothing
		// is saved here.
		parent.setting.unit = which;
	}
}
