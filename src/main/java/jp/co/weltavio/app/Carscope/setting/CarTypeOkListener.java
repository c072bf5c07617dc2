/*
 * Applies the car type chosen on the setting screen. It saves owner.setting.carType as the
 * protocol type, shows the matching model name in the row and redraws the list. ObdConnection
 * reconnects last, after the list already shows the choice.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

final class CarTypeOkListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener owner;
	private final SettingItem item;

	CarTypeOkListener(SettingItemClickListener settingListener, SettingItem settingItem) {
		owner = settingListener;
		item = settingItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppSettings.getInstance().setProtocolType(owner.setting.carType);
		item.valueText = UnitUtils.carModelNames[UnitUtils.normalizeCarType(owner.setting.carType)];
		owner.setting.refreshList();
		ObdConnection.getInstance().reconnect();
	}
}
