/*
 * onCreate reads every warning threshold from AppSettings into fields and converts speed and
 * temperatures when the unit type is not 0. It then formats each value, appends the unit of the
 * matching model item and passes the sixteen rows to setItems with a WarningItemClickListener.
 * Rows are built in a fixed order because a single formatter's fraction digits are switched
 * between groups of rows. The threshold fields are package-visible and hold display values, which
 * are already converted when units are non-metric.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.os.Bundle;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

/**
 * Warning-threshold settings screen. Each row shows a saved threshold from AppSettings with its
 * unit label, and the list is handed to WarningItemClickListener.
 */
public class CarscopeWarningSetting
	extends CarscopeSettingBase{
	/**
	 * Raw list of SettingItem rows, rebuilt on each onCreate and handed to setItems.
	 */
	List items = null;
	
	/**
	 * Each threshold is loaded in onCreate; speed and the four temperatures are replaced by
	 * converted display values when the unit type is not 0.
	 */
	float warningSpeed;
	float warningRev;
	float warningWater;
	float warningIgn;
	float warningCorrect;
	float warningLearn;
	float warningAirIntake;
	float warningInTemp;
	float warningThrottle;
	float warningInMani;
	float warningO2Volt;
	float warningAirFlow;
	float warningInjector;
	float warningAccel;
	float warningEgOilTemp;
	float warningTmOilTemp;

	/**
	 * Shared formatter whose fraction digits are switched while rows are built; grouping stays on,
	 * so values of 1000 or more get locale separators.
	 */
	private NumberFormat formatter = NumberFormat.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitleText(getResources().getString(R.string.WARNING_SETTING));
		warningSpeed = AppSettings.getInstance().getWarningSpeed();
		warningRev = AppSettings.getInstance().getWarningRev();
		warningWater = AppSettings.getInstance().getWarningWater();
		warningIgn = AppSettings.getInstance().getWarningIgn();
		warningCorrect = AppSettings.getInstance().getWarningCorrect();
		warningLearn = AppSettings.getInstance().getWarningLearn();
		warningAirIntake = AppSettings.getInstance().getWarningAir();
		warningInTemp = AppSettings.getInstance().getWarningInTemp();
		warningThrottle = AppSettings.getInstance().getWarningThrottle();
		warningInMani = AppSettings.getInstance().getWarningInMani();
		warningO2Volt = AppSettings.getInstance().getWarningO2Volt();
		warningAirFlow = AppSettings.getInstance().getWarningAirFlow();
		warningInjector = AppSettings.getInstance().getWarningInjector();
		warningAccel = AppSettings.getInstance().getWarningAccel();
		warningEgOilTemp = AppSettings.getInstance().getWarningEgOilTemp();
		warningTmOilTemp = AppSettings.getInstance().getWarningTmOilTemp();
		
		// Exactly one decimal for the ignition, A/F correction, A/F learning and air intake rows,
		// e.g. 12.37 shows as 12.4.
		formatter.setMaximumFractionDigits(1);
    	formatter.setMinimumFractionDigits(1);
		
    	// Non-metric units: convert speed and temperatures for display
    	if (AppSettings.getInstance().getUnitType() != 0) {
    		// Adding 0.5 before the later (int) cast rounds to nearest instead of truncating: a
    		// converted 62.6 becomes 63.1 and shows 63, while 62.4 shows 62.
    		warningSpeed = UnitUtils.kmToMiles(warningSpeed) + 0.5f;
			// The Celsius value is truncated to int before conversion, then gets the same +0.5
			// rounding for display.
			warningWater = UnitUtils.celsiusToFahrenheit((int)warningWater) + 0.5f;
			warningInTemp = UnitUtils.celsiusToFahrenheit((int)warningInTemp) + 0.5f;
			// The oil temperature gauges show °F too, and compare their threshold in °C.
			warningEgOilTemp = UnitUtils.celsiusToFahrenheit((int)warningEgOilTemp);
			warningTmOilTemp = UnitUtils.celsiusToFahrenheit((int)warningTmOilTemp);
    	}
    	
		items = new ArrayList();
		// Integer rows cast the float and drop the fraction, e.g. 6999.9 shows as 6999.
		items.add(new SettingItem(R.string.SPEED, 0, true, R.drawable.expander,
				Integer.toString((int)warningSpeed) + model.getItem(0).getUnit()));
		items.add(new SettingItem(R.string.REVOLUTION, 0, true, R.drawable.expander,
				Integer.toString((int)warningRev) + model.getItem(1).getUnit()));
		items.add(new SettingItem(R.string.WATER_TEMP, 0, true, R.drawable.expander,
				Integer.toString((int)warningWater) + model.getItem(2).getUnit()));
		items.add(new SettingItem(R.string.IGNITION, 0, true, R.drawable.expander,
				formatter.format(warningIgn) + model.getItem(3).getUnit()));
		items.add(new SettingItem(R.string.AF_CORRECT, 0, true, R.drawable.expander,
				formatter.format(warningCorrect) + model.getItem(4).getUnit()));
		items.add(new SettingItem(R.string.AF_LEARN, 0, true, R.drawable.expander,
				formatter.format(warningLearn) + model.getItem(6).getUnit()));
		items.add(new SettingItem(R.string.AIR_INTAKE, 0, true, R.drawable.expander,
				formatter.format(warningAirIntake) + model.getItem(8).getUnit()));
		items.add(new SettingItem(R.string.IN_TEMP, 0, true, R.drawable.expander,
				Integer.toString((int)warningInTemp) + model.getItem(9).getUnit()));
		items.add(new SettingItem(R.string.THROTTLE, 0, true, R.drawable.expander,
				Integer.toString((int)warningThrottle) + model.getItem(10).getUnit()));
		
		// Two decimals for intake manifold, O2 voltage and airflow, e.g. 0.456 shows as 0.46.
		formatter.setMaximumFractionDigits(2);
    	formatter.setMinimumFractionDigits(2);
		
		items.add(new SettingItem(R.string.IN_MANI, 0, true, R.drawable.expander,
				formatter.format(warningInMani) + model.getItem(12).getUnit()));
		items.add(new SettingItem(R.string.O2_VOLT, 0, true, R.drawable.expander,
				formatter.format(warningO2Volt) + model.getItem(13).getUnit()));
		items.add(new SettingItem(R.string.AIRFLOW, 0, true, R.drawable.expander,
				formatter.format(warningAirFlow) + model.getItem(15).getUnit()));

		// Back to one decimal for the injector row; the accel and oil temperature rows are
		// integers and do not use the formatter.
		formatter.setMaximumFractionDigits(1);
    	formatter.setMinimumFractionDigits(1);
		
		items.add(new SettingItem(R.string.INJECTOR, 0, true, R.drawable.expander,
				formatter.format(warningInjector) + model.getItem(17).getUnit()));
		items.add(new SettingItem(R.string.ACCEL, 0, true, R.drawable.expander,
				Integer.toString((int)warningAccel) + model.getItem(18).getUnit()));
		items.add(new SettingItem(R.string.EG_OIL_TEMP, 0, true, R.drawable.expander,
				Integer.toString((int)warningEgOilTemp) + model.getItem(20).getUnit()));
		items.add(new SettingItem(R.string.TM_OIL_TEMP, 0, true, R.drawable.expander,
				Integer.toString((int)warningTmOilTemp) + model.getItem(21).getUnit()));
		
		// The listener receives this activity and so reaches items and the threshold fields.
		this.setItems(items, new WarningItemClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
