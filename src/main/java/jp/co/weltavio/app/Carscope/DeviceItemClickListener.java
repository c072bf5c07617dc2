/*
 * Turns a tap on a row of the device list into the dialog's result. The row text is split into a
 * name and a trailing 17-character address, both go into an Intent under the UnitUtils keys, and
 * the dialog finishes with result code 4096.
 */
package jp.co.weltavio.app.Carscope;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jp.co.weltavio.app.Carscope.common.UnitUtils;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final CarscopeDeviceListDialog dialog;

	// Each item reads "<name> <17-character address>".
	@Override
	@SuppressWarnings("rawtypes")
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String deviceInfo = ((TextView) view).getText().toString();
		String address = deviceInfo.substring(deviceInfo.length() - 17);
		// Cutting length minus 18 also drops the space that separates name and address.
		String deviceName = deviceInfo.substring(0, deviceInfo.length() - 18);
		Intent intent = new Intent();
		intent.putExtra(UnitUtils.deviceAddressKey, address);
		intent.putExtra(UnitUtils.deviceNameKey, deviceName);
		dialog.setResult(4096, intent);
		dialog.finish();
	}

	DeviceItemClickListener(final CarscopeDeviceListDialog parent) {
		this.dialog = parent;
	}
}
