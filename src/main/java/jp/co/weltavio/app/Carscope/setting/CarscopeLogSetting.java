/*
 * Shows the log settings page under the `LOG` title with three rows: an enable check reflecting
 * `isLogAllowed`, an interval expander showing the stored interval's label, and a delete entry.
 * Clicks go to `LogItemClickListener`.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

public class CarscopeLogSetting extends CarscopeSettingBase {
	/**
	 * The default true is overwritten in `onCreate` from `AppSettings`.
	 */
	private boolean logEnabled = true;
	int logIntervalIndex = 0;
	List items = null;

	@Override
	public void onCreate(
		Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText(getResources().getString(
			R.string.LOG));

		this.logEnabled = AppSettings.getInstance().isLogAllowed();
		// Used directly as an index into `UnitUtils.logIntervalLabels`, so a stored interval
		// outside that array's range throws when the interval row is built.
		this.logIntervalIndex = AppSettings.getInstance().getLogInterval();
		
		this.items = new ArrayList();
		if (this.logEnabled) {
			this.items.add(new SettingItem(
				R.string.LOG_ENABLE,
				R.string.LOG_ENABLE_GUIDE,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.LOG_ENABLE,
				R.string.LOG_ENABLE_GUIDE,
				true,
				R.drawable.btn_check_off,
				null));
		}

		this.items.add(new SettingItem(
			R.string.LOG_INTERVAL,
			R.string.LOG_INTERVAL_GUIDE,
			true,
			R.drawable.expander,
			getResources().getString(
				UnitUtils.logIntervalLabels[this.logIntervalIndex])));

		this.items.add(new SettingItem(
			R.string.LOG_DELETE,
			R.string.LOG_DELETE_GUIDE,
			true,
			R.drawable.expander,
			null));

		setItems(this.items, new LogItemClickListener(this));
	}
}
