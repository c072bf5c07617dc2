package jp.co.weltavio.app.Carscope.setting;

import android.os.Bundle;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

/**
 * Warning-threshold settings screen. Each row shows a saved threshold from AppSettings with its
 * unit label, and the list is handed to WarningSettingClickListener.
 */
public class CarscopeWarningSetting
	extends CarscopeSettingBase{
	List items = null;
	
	float speed;
	float revolution;
	float waterTemp;
	float ignition;
	float afCorrect;
	float afLearn;
	float airIntake;
	float inTemp;
	float throttle;
	float inManifold;
	float o2Voltage;
	float airflow;
	float injector;
	float accel;
	float egOilTemp;
	float tmOilTemp;

	private NumberFormat formatter = NumberFormat.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitleText(getResources().getString(R.string.WARNING_SETTING));
		speed = AppSettings.getInstance().getWarningSpeed();
		revolution = AppSettings.getInstance().getWarningRev();
		waterTemp = AppSettings.getInstance().getWarningWater();
		ignition = AppSettings.getInstance().getWarningIgn();
		afCorrect = AppSettings.getInstance().getWarningCorrect();
		afLearn = AppSettings.getInstance().getWarningLearn();
		airIntake = AppSettings.getInstance().getWarningAir();
		inTemp = AppSettings.getInstance().getWarningInTemp();
		throttle = AppSettings.getInstance().getWarningThrottle();
		inManifold = AppSettings.getInstance().getWarningInMani();
		o2Voltage = AppSettings.getInstance().getWarningO2Volt();
		airflow = AppSettings.getInstance().getWarningAirFlow();
		injector = AppSettings.getInstance().getWarningInjector();
		accel = AppSettings.getInstance().getWarningAccel();
		egOilTemp = AppSettings.getInstance().getWarningEgOilTemp();
		tmOilTemp = AppSettings.getInstance().getWarningTmOilTemp();
		
		// The formatter is shared by every row, so each group of rows must set its own fraction
		// digits first. Here it is exactly one digit, e.g. 12 prints "12.0".
		formatter.setMaximumFractionDigits(1);
    	formatter.setMinimumFractionDigits(1);
		
    	// Non-metric units: convert speed and temperatures for display
    	if (AppSettings.getInstance().getUnitType() != 0) {
    		// Adding 0.5 before the (int) cast rounds to the nearest whole number. For example, if
    		// kmToMiles returns 62.6, the stored 63.1 shows as 63, while 62.4 becomes 62.9 and
    		// shows as 62. Water temperature is truncated to whole Celsius before conversion.
    		speed = UnitUtils.kmToMiles(speed) + 0.5f;
			waterTemp = UnitUtils.celsiusToFahrenheit((int)waterTemp) + 0.5f;
			inTemp = UnitUtils.celsiusToFahrenheit((int)inTemp) + 0.5f;
    	}
    	
		items = new ArrayList();
		items.add(new SettingItem(R.string.SPEED, 0, true, R.drawable.expander,
				Integer.toString((int)speed) + UnitLabels.getLabel(0).getText()));
		items.add(new SettingItem(R.string.REVOLUTION, 0, true, R.drawable.expander,
				Integer.toString((int)revolution) + UnitLabels.getLabel(1).getText()));
		items.add(new SettingItem(R.string.WATER_TEMP, 0, true, R.drawable.expander,
				Integer.toString((int)waterTemp) + UnitLabels.getLabel(2).getText()));
		items.add(new SettingItem(R.string.IGNITION, 0, true, R.drawable.expander,
				formatter.format(ignition) + UnitLabels.getLabel(3).getText()));
		items.add(new SettingItem(R.string.AF_CORRECT, 0, true, R.drawable.expander,
				formatter.format(afCorrect) + UnitLabels.getLabel(4).getText()));
		items.add(new SettingItem(R.string.AF_LEARN, 0, true, R.drawable.expander,
				formatter.format(afLearn) + UnitLabels.getLabel(6).getText()));
		items.add(new SettingItem(R.string.AIR_INTAKE, 0, true, R.drawable.expander,
				formatter.format(airIntake) + UnitLabels.getLabel(8).getText()));
		items.add(new SettingItem(R.string.IN_TEMP, 0, true, R.drawable.expander,
				Integer.toString((int)inTemp) + UnitLabels.getLabel(9).getText()));
		items.add(new SettingItem(R.string.THROTTLE, 0, true, R.drawable.expander,
				Integer.toString((int)throttle) + UnitLabels.getLabel(10).getText()));
		
		// Manifold, O2 voltage and airflow use two digits, e.g. 0.45 prints "0.45".
		formatter.setMaximumFractionDigits(2);
    	formatter.setMinimumFractionDigits(2);
		
		items.add(new SettingItem(R.string.IN_MANI, 0, true, R.drawable.expander,
				formatter.format(inManifold) + UnitLabels.getLabel(12).getText()));
		items.add(new SettingItem(R.string.O2_VOLT, 0, true, R.drawable.expander,
				formatter.format(o2Voltage) + UnitLabels.getLabel(13).getText()));
		items.add(new SettingItem(R.string.AIRFLOW, 0, true, R.drawable.expander,
				formatter.format(airflow) + UnitLabels.getLabel(15).getText()));

		// This must be set back to one digit before the injector row, or it inherits two.
		formatter.setMaximumFractionDigits(1);
    	formatter.setMinimumFractionDigits(1);
		
		items.add(new SettingItem(R.string.INJECTOR, 0, true, R.drawable.expander,
				formatter.format(injector) + UnitLabels.getLabel(17).getText()));
		items.add(new SettingItem(R.string.ACCEL, 0, true, R.drawable.expander,
				Integer.toString((int)accel) + UnitLabels.getLabel(18).getText()));
		items.add(new SettingItem(R.string.EG_OIL_TEMP, 0, true, R.drawable.expander,
				Integer.toString((int)egOilTemp) + UnitLabels.getLabel(20).getText()));
		items.add(new SettingItem(R.string.TM_OIL_TEMP, 0, true, R.drawable.expander,
				Integer.toString((int)tmOilTemp) + UnitLabels.getLabel(21).getText()));
		
		// Nothing is added to items after this call.
		this.setItems(items, new WarningSettingClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
