/*
 * Opens an IncrementPickerDialog when a row of the cycle setting list is tapped, seeded with that
 * part's current warning value from AppSettings. The picker also gets a ValueListener for the same
 * part. On a pick, that listener saves the value, rewrites the row's text and refreshes the list,
 * using the NumberFormat built here.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.IncrementPickerDialog;
import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.Carscope.setting.ValueListener;

final class CycleSettingItemListener implements AdapterView.OnItemClickListener {
    final CarscopeCycleSetting cycleSetting;

    CycleSettingItemListener(CarscopeCycleSetting c) {
        cycleSetting = c;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        cycleSetting.getResources();
        SettingItem selected = (SettingItem) cycleSetting.menuItems.get(pos);
        int changeVal = 0;
        ValueListener lis = null;
        // Whole numbers without grouping, so 1500 shows as "1500" rather than "1,500". The same
        // instance formats both the picker and the row text.
        NumberFormat nform = NumberFormat.getInstance();
        nform.setGroupingUsed(false);
        nform.setMinimumFractionDigits(0);
        nform.setMaximumFractionDigits(0);
        switch (selected.labelResId) {
        // Each case reads the part's current setting and builds the listener that will write it
        // back. Tire check and tire change use separate getters.
        case R.string.ENGINE_OIL_CHANGE:
            changeVal = AppSettings.getInstance().getChangeEngineOilWarn();
            lis = new EngineOilValueListener(this, selected, nform);
            break;

        case R.string.OIL_FILTER_CHANGE:
            changeVal = AppSettings.getInstance().getChangeOilFilterWarn();
            lis = new OilFilterValueListener(this, selected, nform);
            break;

        case R.string.AIR_CLEANER_CHANGE:
            changeVal = AppSettings.getInstance().getChangeAirCleanerWarn();
            lis = new AirCleanerValueListener(this, selected, nform);
            break;

        case R.string.TIRE_CHECK:
            changeVal = AppSettings.getInstance().getChangeTireWarnAlt();
            lis = new TireCheckValueListener(this, selected, nform);
            break;

        case R.string.TIRE_CHANGE:
            changeVal = AppSettings.getInstance().getChangeTireWarn();
            lis = new TireValueListener(this, selected, nform);
            break;

        case R.string.BRAKE_PAD_CHANGE:
            changeVal = AppSettings.getInstance().getChangeBrakePadWarn();
            lis = new BrakePadValueListener(this, selected, nform);
            break;

        case R.string.SPARK_PLUG_CHANGE:
            changeVal = AppSettings.getInstance().getChangeSparkPlugWarn();
            lis = new SparkPlugValueListener(this, selected, nform);
            break;

        case R.string.BATTERY_CHANGE:
            changeVal = AppSettings.getInstance().getChangeBatteryWarn();
            lis = new BatteryValueListener(this, selected, nform);
            break;
        }
        // Arguments follow the order used in NumberFieldTouchListener: start at changeVal, step 1,
        // minimum 1, maximum 60, shown with unitLabel.
        IncrementPickerDialog dlg = new IncrementPickerDialog(cycleSetting, lis, changeVal, 1.0f,
                1.0f, 60.0f, nform, cycleSetting.unitLabel);
        dlg.show();
    }
}
