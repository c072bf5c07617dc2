/*
 * SNS link settings with three check rows: Google Calendar, Twitter and Facebook. The rows are
 * built in `onCreate` from `AppSettings`, and their icons are re-read from `AppSettings` whenever
 * window focus changes, so changes stored elsewhere show up when the screen regains focus.
 * Activity results and new intents are forwarded to the shared `SnsManager`, which handles the
 * Twitter callback.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;

public class CarscopeSnsSetting extends CarscopeSettingBase {
	boolean googleCalendarEnabled = true;
	private boolean twitterEnabled = true;

	private boolean facebookEnabled = true;
	private boolean otherSnsEnabled = true;
	SnsManager snsHelper = SnsManager.getInstance();
	List items;

	/**
	 * Updates rows by position: 0 is the calendar, 1 is Twitter and 2 is Facebook, matching the
	 * order `onCreate` adds them. Only the icons change before the adapter is notified.
	 */
	final void refreshSnsItems() {
		this.googleCalendarEnabled = AppSettings.getInstance().isCalendarSyncEnabled();
		this.twitterEnabled = AppSettings.getInstance().isTwitterEnabled();
		this.facebookEnabled = AppSettings.getInstance().isFacebookEnabled();
		this.otherSnsEnabled = AppSettings.getInstance().isMixiEnabled();

		if (this.googleCalendarEnabled) {
			((SettingItem) this.items.get(0)).iconResId = R.drawable.btn_check_on;
		} else {
			((SettingItem) this.items.get(0)).iconResId = R.drawable.btn_check_off;
		}

		if (this.twitterEnabled) {
			((SettingItem) this.items.get(1)).iconResId = R.drawable.btn_check_on;
		} else {
			((SettingItem) this.items.get(1)).iconResId = R.drawable.btn_check_off;
		}

		if (this.facebookEnabled) {
			((SettingItem) this.items.get(2)).iconResId = R.drawable.btn_check_on;
		} else {
			((SettingItem) this.items.get(2)).iconResId = R.drawable.btn_check_off;
		}

		getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(
		int requestCode,
		int resultCode,
		Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is forwarded, whatever its request code, after the base class has handled
		// it.
		this.snsHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(
		Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText(getResources().getString(
			R.string.SNS_LINK));

		this.googleCalendarEnabled = AppSettings.getInstance().isCalendarSyncEnabled();
		this.twitterEnabled = AppSettings.getInstance().isTwitterEnabled();
		this.facebookEnabled = AppSettings.getInstance().isFacebookEnabled();

		this.items = new ArrayList();

		if (this.googleCalendarEnabled) {
			this.items.add(new SettingItem(
				R.string.GOOGLE_CALENDAR,
				R.string.GOOGLE_CALENDAR_GUIDE,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.GOOGLE_CALENDAR,
				R.string.GOOGLE_CALENDAR_GUIDE,
				true,
				R.drawable.btn_check_off,
				null));
		}

		if (this.twitterEnabled) {
			this.items.add(new SettingItem(
				R.string.TWITTER,
				R.string.TWITTER_GUIDE,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.TWITTER,
				R.string.TWITTER_GUIDE,
				true,
				R.drawable.btn_check_off,
				null));
		}

		if (this.facebookEnabled) {
			this.items.add(new SettingItem(
				R.string.FACEBOOK,
				R.string.FACEBOOK_GUIDE,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.FACEBOOK,
				R.string.FACEBOOK_GUIDE,
				true,
				R.drawable.btn_check_off,
				null));
		}
		setItems(this.items, new SnsItemClickListener(this));
	}

	@Override
	protected void onNewIntent(
		Intent intent) {
		super.onNewIntent(intent);

		// An intent delivered to the existing activity is handed to the Twitter callback handling.
		this.snsHelper.handleTwitterCallback(intent);
	}

	@Override
	public void onWindowFocusChanged(
		boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on both focus gain and focus loss. It needs `items`, which `onCreate` has already
		// built before the window first takes focus.
		refreshSnsItems();
	}
}
