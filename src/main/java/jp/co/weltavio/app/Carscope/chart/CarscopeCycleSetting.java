/*
 * Builds the maintenance cycle settings screen. onCreate sets the title and reads logging values
 * and the inspection date from the AppSettings singleton. It then creates eight SettingItem rows,
 * one per part, each labelled by a string resource and showing the current warning period as a
 * number followed by the MONTHS string. The list goes, together with a CycleSettingItemListener
 * bound to this activity, to the inherited setItems.
 */
package jp.co.weltavio.app.Carscope.chart;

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
 * メンテナンス周期のカスタマイズクラス
 *
 */
public class CarscopeCycleSetting extends CarscopeSettingBase {

	private boolean chartEnabled = true;
	private int chartMode = 0;
	private SimpleDateFormat dateFormat;
	List menuItems = null;
	
	String unitLabel;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText(getResources().getString(R.string.CHART_MENU));
		dateFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT));
		
		chartEnabled = AppSettings.getInstance().isLogAllowed();
		chartMode = AppSettings.getInstance().getLogInterval();
		
		menuItems = new ArrayList();
		
		SettingItem menuItem;
		
		long date;

		date = AppSettings.getInstance().getCarInspectionDate();
		if (date >= 0) {
			dateFormat.format(new Date(AppSettings.getInstance().getCarInspectionDate()));
		}
		
		// Must be set before the rows below, which append it; e.g. a stored engine oil period of 6
		// gives the value text "6" followed by this string.
		unitLabel = getResources().getString(R.string.MONTHS);
		
		// エンジンオイルの交換目安
		menuItem = new SettingItem(R.string.ENGINE_OIL_CHANGE,
								   0,
			  					   true,
								   R.drawable.expander,
								   Integer.toString(AppSettings.getInstance().getChangeEngineOilWarn()) + unitLabel);
		
		menuItems.add(menuItem);
		
		// オイルフィルター
		menuItem = new SettingItem(R.string.OIL_FILTER_CHANGE,
				   0,
				   true,
				   R.drawable.expander,
				   Integer.toString(AppSettings.getInstance().getChangeOilFilterWarn()) + unitLabel);

		menuItems.add(menuItem);			
		
		// エアクリーナー
		menuItem = new SettingItem(R.string.AIR_CLEANER_CHANGE,
				   0,
				   true,
				   R.drawable.expander,
				   Integer.toString(AppSettings.getInstance().getChangeAirCleanerWarn()) + unitLabel);

		menuItems.add(menuItem);
		
		// タイヤ交換アラート
		menuItem = new SettingItem(R.string.TIRE_CHANGE,
				   0,
				   true,
				   R.drawable.expander,
				   Integer.toString(AppSettings.getInstance().getChangeTireWarn()) + unitLabel);

		menuItems.add(menuItem);
		
		// ブレーキアラート
		menuItem = new SettingItem(R.string.BRAKE_PAD_CHANGE,
				   0,
				   true,
				   R.drawable.expander,
				   Integer.toString(AppSettings.getInstance().getChangeBrakePadWarn()) + unitLabel);

		menuItems.add(menuItem);
		
		// スパークプラグ
		menuItem = new SettingItem(R.string.SPARK_PLUG_CHANGE,
				   0,
				   true,
				   R.drawable.expander,
				   Integer.toString(AppSettings.getInstance().getChangeSparkPlugWarn()) + unitLabel);

		menuItems.add(menuItem);
		
		// バッテリー
		menuItem = new SettingItem(R.string.BATTERY_CHANGE,
				   0,
				   true,
				   R.drawable.expander,
				   Integer.toString(AppSettings.getInstance().getChangeBatteryWarn()) + unitLabel);

		menuItems.add(menuItem);
		
		// タイヤ空気圧確認
		menuItem = new SettingItem(R.string.TIRE_CHECK,
				   0,
				   true,
				   R.drawable.expander,
				   Integer.toString(AppSettings.getInstance().getChangeTireWarnAlt()) + unitLabel);

		// The last row, the tire pressure check, takes its number from getChangeTireWarnAlt, while
		// the tire change row above uses getChangeTireWarn.
		menuItems.add(menuItem);
		
        // The rows are passed in the order they were added, so inserting or moving one shifts the
        // position of every row after it.
        setItems(menuItems, new CycleSettingItemListener(this));
		
	}
	
    
}
