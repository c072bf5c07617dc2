/*
 * Handles taps on the chart menu list. Part rows open CarscopePartsChangeDialog for a result, with
 * a part code in the extra "ExtraKeyChangeParts". The cycle row opens CarscopeCycleSetting. The
 * chart row flips the car chart visibility setting and its check icon. The list position doubles
 * as the request code.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.SettingItem;

final class ChartMenuItemListener implements AdapterView.OnItemClickListener {
    final CarscopeCarChartMenu menu;

    ChartMenuItemListener(CarscopeCarChartMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Part code handed to CarscopePartsChangeDialog
        int partType = 10;
        menu.getResources();
        SettingItem item = (SettingItem) menu.menuItems.get(position);
        Intent intent = new Intent(menu.getApplicationContext(), CarscopePartsChangeDialog.class);
        // Rows are told apart by their label resource. A label with no case here keeps code 10,
        // which SaveAndFinishClickListener stores as the car inspection date.
        switch (item.labelResId) {
        case R.string.ENGINE_OIL_CHANGE_DATE:
            partType = 0;
            break;

        case R.string.AIR_CLEANER_CHANGE_DATE:
            partType = 1;
            break;

        case R.string.OIL_FILTER_CHANGE_DATE:
            partType = 3;
            break;

        case R.string.FRONT_TIRE_CHANGE_DATE:
            partType = 4;
            break;

        case R.string.REAR_TIRE_CHANGE_DATE:
            partType = 5;
            break;

        case R.string.FRONT_BRAKE_PAD_CHANGE_DATE:
            partType = 6;
            break;

        case R.string.REAR_BRAKE_PAD_CHANGE_DATE:
            partType = 7;
            break;

        case R.string.SPARK_PLUG_CHANGE_DATE:
            partType = 8;
            break;

        case R.string.BATTERY_CHANGE_DATE:
            partType = 9;
            break;

        case R.string.CHANGE_CYCLE:
            // Started without asking for a result, unlike the part rows below.
            Intent cycleIntent = new Intent(menu, CarscopeCycleSetting.class);
            menu.startActivity(cycleIntent);
            break;

        case R.string.SHOW_CAR_CHART:
            // The icon holds the current state: it is swapped, and the new value is written to
            // AppSettings.
            if (item.iconResId == R.drawable.btn_check_on) {
                item.iconResId = R.drawable.btn_check_off;
                AppSettings.getInstance().setCarChartShown(false);
            } else {
                item.iconResId = R.drawable.btn_check_on;
                AppSettings.getInstance().setCarChartShown(true);
            }
            // Makes the list redraw so the swapped icon appears.
            menu.getAdapter().notifyDataSetChanged();
            break;

        }
        // The intent built above is used only for part rows; the cycle and chart rows were fully
        // handled in the switch.
        if (item.labelResId != R.string.CHANGE_CYCLE && item.labelResId != R.string.SHOW_CAR_CHART) {
            intent.putExtra("ExtraKeyChangeParts", partType);
            menu.startActivityForResult(intent, position);
        }
    }
}
