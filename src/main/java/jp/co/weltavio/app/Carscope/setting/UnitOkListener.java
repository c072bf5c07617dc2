/*
 * Applies the unit chosen on the setting screen. It saves owner.setting.unit, sets the unit row's
 * text from unitLabels, rewrites the eco-target row in km/l or mpg, then refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

import java.text.NumberFormat;
import java.util.Iterator;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

final class UnitOkListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;
	private final SettingItem item;
	private final NumberFormat format;

	UnitOkListener(SettingItemClickListener settingListener, SettingItem settingItem, NumberFormat formatter) {
		owner = settingListener;
		item = settingItem;
		format = formatter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppSettings.getInstance().setUnitType(owner.setting.unit);
		item.valueText = owner.setting.getResources().getString(UnitUtils.unitLabels[owner.setting.unit]);

		// The loop stops at the first ECO_TARGET row or at the end of the list; with no such row
		// only the unit row changes.
		Iterator iterator = owner.setting.items.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			
			SettingItem entry = (SettingItem) iterator.next();
			if (entry.labelResId == R.string.ECO_TARGET) {
				// ecoTarget stays in km/l and only the shown text converts, so switching back to
				// unit 0 shows the stored value unchanged.
				float convertedValue = owner.setting.ecoTarget;
                String unitLabel = "km/l";
		                
				if (owner.setting.unit != 0) {
					convertedValue = UnitUtils.kmplToMpg(owner.setting.ecoTarget);
                    unitLabel = "mpg";
				}
				// The passed formatter is changed in place: no grouping and exactly one decimal,
				// e.g. 15.27 shows as 15.3.
				format.setGroupingUsed(false);
				format.setMinimumFractionDigits(1);
                format.setMaximumFractionDigits(1);
                entry.valueText = format.format(convertedValue) + unitLabel;
                break;
			}
		} while (true);


		owner.setting.refreshList();
	}
}
