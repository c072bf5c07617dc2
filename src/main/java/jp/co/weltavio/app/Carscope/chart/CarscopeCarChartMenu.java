/*
 * Builds the chart menu's list: one row per entry of DATE_LABELS showing its stored date from
 * AppSettings, then a change-cycle row and a chart toggle row whose check icon shows the current
 * setting. setItems hands the list and a ChartMenuItemListener to the base class. When a row's
 * activity returns, onActivityResult reads that row's date again through dateText and refreshes
 * the list, so the stored value and the shown text agree.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.CarscopeSettingBase;
import jp.co.weltavio.app.Carscope.setting.SettingItem;

/**
 * チャートメニュー
 * 
 * 車検日と各部品の交換日の行、交換周期、チャート表示の切り替え。
 */
public class CarscopeCarChartMenu extends CarscopeSettingBase {

	/** Date rows in display order; ChartMenuItemListener maps each label to its part code. */
	private static final int[] DATE_LABELS = {
		R.string.CAR_INSPECTION_DATE,
		R.string.ENGINE_OIL_CHANGE_DATE,
		R.string.OIL_FILTER_CHANGE_DATE,
		R.string.AIR_CLEANER_CHANGE_DATE,
		R.string.FRONT_TIRE_CHANGE_DATE,
		R.string.REAR_TIRE_CHANGE_DATE,
		R.string.FRONT_BRAKE_PAD_CHANGE_DATE,
		R.string.REAR_BRAKE_PAD_CHANGE_DATE,
		R.string.SPARK_PLUG_CHANGE_DATE,
		R.string.BATTERY_CHANGE_DATE };

	private SimpleDateFormat dateFormat;
	/**
	 * Row list in position order: positions 0..9 are the date rows in DATE_LABELS order, 10 is the
	 * change cycle and 11 the chart toggle, so a position can index it directly.
	 */
	List menuItems = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText(getResources().getString(R.string.CHART_MENU));
		// Must be set before the rows are built below, since dateText formats every date row with
		// it.
		dateFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT));

		menuItems = new ArrayList();
		for (int label : DATE_LABELS) {
			menuItems.add(new SettingItem(label, 0, true, R.drawable.expander, dateText(label)));
		}

		// 交換周期
		menuItems.add(new SettingItem(R.string.CHANGE_CYCLE, 0, true, R.drawable.expander, null));

		// チャート表示
		int checkIcon = AppSettings.getInstance().isCarChartShown() ? R.drawable.btn_check_on : R.drawable.btn_check_off;
		// The icon alone shows the toggle's state; the row carries no value text.
		menuItems.add(new SettingItem(R.string.SHOW_CAR_CHART, 0, true, checkIcon, null));

		setItems(menuItems, new ChartMenuItemListener(this));
	}

	/**
	 * A part row's dialog has closed: the request code is the row's position, so that row reads
	 * its stored date again. The dialog sets no result, so the code is not looked at.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is used as a list index, so the dialog must have been started with one
		// of the date row positions 0..9.
		SettingItem item = (SettingItem) menuItems.get(requestCode);
		// labelResId is the same R.string id that dateText switches on.
		item.valueText = dateText(item.labelResId);
		refreshList();
	}

	/**
	 * The stored date of a row, or "-" when none is recorded.
	 */
	private String dateText(int label) {
		AppSettings settings = AppSettings.getInstance();
		long date;
		switch (label) {
		case R.string.ENGINE_OIL_CHANGE_DATE:
			date = settings.getEngineOilChangeDate();
			break;
		case R.string.OIL_FILTER_CHANGE_DATE:
			date = settings.getOilFilterChangeDate();
			break;
		case R.string.AIR_CLEANER_CHANGE_DATE:
			date = settings.getAirCleanerChangeDate();
			break;
		case R.string.FRONT_TIRE_CHANGE_DATE:
			date = settings.getFrontTireChangeDate();
			break;
		case R.string.REAR_TIRE_CHANGE_DATE:
			date = settings.getRearTireChangeDate();
			break;
		case R.string.FRONT_BRAKE_PAD_CHANGE_DATE:
			date = settings.getFrontBrakePadChangeDate();
			break;
		case R.string.REAR_BRAKE_PAD_CHANGE_DATE:
			date = settings.getRearBrakePadChangeDate();
			break;
		case R.string.SPARK_PLUG_CHANGE_DATE:
			date = settings.getSparkPlugChangeDate();
			break;
		case R.string.BATTERY_CHANGE_DATE:
			date = settings.getBatteryChangeDate();
			break;
		// Covers CAR_INSPECTION_DATE, and also any label not listed above.
		default:
			date = settings.getCarInspectionDate();
			break;
		}
		// Any negative stored value means no date; 0 or more is taken as epoch milliseconds for
		// Date.
		if (date < 0) {
			return "-";
		}
		return dateFormat.format(new Date(date));
	}
}
