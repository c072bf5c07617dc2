/*
 * Settings screen listing eight mileage entries, each labelled from MileageUnits.labels. Each
 * entry shows the stored mileage followed by a distance-unit string, chosen from the SI or US
 * resource by the app's unit type. It also reads the expanded flag and the mileage mode from
 * Settings. Item handling is passed to MileageSettingListener together with the list.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.MileageUnits;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.CarscopeSettingBase;
import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.Carscope.setting.Settings;

public class CarscopeMileageSetting extends CarscopeSettingBase
{
  String distanceUnit;
  private boolean expanded = true;
  List menuItems = null;
  private int unitSystem;

  public CarscopeMileageSetting()
  {
    this.unitSystem = 0;
    this.menuItems = null;
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitleText(getResources().getString(R.string.CHART_MENU));
    this.expanded = Settings.getInstance().isMileageExpanded();
    this.unitSystem = Settings.getInstance().getMileageMode();
    this.menuItems = new ArrayList();
    // Unit type 0 selects the SI string; any other value selects the US string.
    if (AppSettings.getInstance().getUnitType() == 0)
      this.distanceUnit = CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_SI);
    else
      this.distanceUnit = CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_US);
    // The fixed count of 8 needs at least eight labels and stored mileages. For a stored 5000, the
    // text is "5000" with the unit string appended directly, with no space.
    for (int i = 0; i < 8; i++)
      this.menuItems.add(new SettingItem(MileageUnits.labels[i], 0, true, R.drawable.expander, Integer.toString(Settings.getInstance().getMileage(i)) + this.distanceUnit));
    setItems(this.menuItems, new MileageSettingListener(this));
  }
}
