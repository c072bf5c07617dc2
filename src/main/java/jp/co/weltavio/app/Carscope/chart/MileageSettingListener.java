package jp.co.weltavio.app.Carscope.chart;

import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.setting.IncrementPickerDialog;
import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.Carscope.setting.Settings;

/**
 * Opens a distance picker for the tapped mileage row; the row's position is its mileage slot.
 */
final class MileageSettingListener implements AdapterView.OnItemClickListener {
    final CarscopeMileageSetting mileageSetting;

    MileageSettingListener(CarscopeMileageSetting m) {
        mileageSetting = m;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        SettingItem selected = (SettingItem) mileageSetting.menuItems.get(pos);
        NumberFormat nform = NumberFormat.getInstance();
        nform.setGroupingUsed(false);
        nform.setMinimumFractionDigits(0);
        nform.setMaximumFractionDigits(0);
        // Steps by 500 from 0 up to 500000, the distance range of the parts change dialog.
        IncrementPickerDialog dlg = new IncrementPickerDialog(mileageSetting,
                new MileageValueListener(this, pos, selected), Settings.getInstance().getMileage(pos), 500,
                0, 500000, nform, new StringBuilder(" ").append(mileageSetting.distanceUnit).toString());
        dlg.show();
    }
}
