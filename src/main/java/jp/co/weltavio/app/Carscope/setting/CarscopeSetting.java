/*
 * Main settings screen. `onCreate` snapshots stored settings from `AppSettings` into fields and
 * turns each one into a row with either its current value text or a check icon. The rows are
 * handed to `SettingItemClickListener`. `onActivityResult` handles the device chooser's return: it
 * saves the device, rewrites the device row in place and reconnects. In promotion mode a repeating
 * timer runs `FinishTimerTask`, and `onDestroy` cancels it.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

public class CarscopeSetting extends CarscopeSettingBase {
	/**
	 * Copies of stored values read in `onCreate`; this class does not write them back.
	 */
	int carType;
	int fuelCorrection;
	int speedCorrection;
	float ecoTarget;
	int meterScale;
	int unit;
	private String deviceAddress;
	private String deviceName;
	private boolean demoMode;
	private Timer timer;
	/**
	 * Rows shared with the adapter. `onActivityResult` changes a row in place and then calls
	 * `refreshList` so the change is drawn.
	 */
	List<SettingItem> items = null;
	/**
	 * Created when the activity is constructed, so it posts to the looper of the thread that built
	 * the activity.
	 */
	Handler handler = new Handler();
	boolean scrolledToEnd = false;

	@Override
	protected void onActivityResult(
		int requestCode,
		int resultCode,
		Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The `DEVICE_SETTING` string resource id doubles as the request code for the device
		// chooser.
		switch (requestCode) {
		case R.string.DEVICE_SETTING:
			// 4096: a device was chosen in the device list
			if (resultCode == 4096) {
				this.deviceAddress = data.getStringExtra(UnitUtils.deviceAddressKey);
				this.deviceName = data.getStringExtra(UnitUtils.deviceNameKey);
				AppSettings.getInstance().setDevice(this.deviceAddress, this.deviceName);
				// Only the first row labelled `DEVICE_SETTING` is updated. `UNKNOWN` is shown when
				// either the address or the name came back empty.
				for (SettingItem item : items) {
					if (item.labelResId == R.string.DEVICE_SETTING) {
						if (!"".equals(this.deviceAddress) && !"".equals(this.deviceName)) {
							item.valueText = this.deviceName;
						} else {
							item.valueText = getResources().getString(
								R.string.UNKNOWN);
						}
						break;
					}
				}
				refreshList();
				// Reconnection is started after the new device has been saved to `AppSettings` and
				// the list redrawn.
				ObdConnection.getInstance().reconnect();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(
		Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(null);
		this.carType = AppSettings.getInstance().getProtocolType();
		this.fuelCorrection = AppSettings.getInstance().getFuelCorrect();
		this.speedCorrection = AppSettings.getInstance().getSpeedCorrect();
		this.ecoTarget = AppSettings.getInstance().getFuelTarget();
		this.meterScale = AppSettings.getInstance().getScaleMode();
		this.unit = AppSettings.getInstance().getUnitType();
		this.deviceAddress = AppSettings.getInstance().getDeviceAddress();
		this.deviceName = AppSettings.getInstance().getDeviceName();
		boolean troubleFlag = AppSettings.getInstance().isTroubleWarningEnabled();
		boolean reverseFlag = AppSettings.getInstance().isScreenReverse();
		this.demoMode = AppSettings.getInstance().isDemoMode();
		boolean bugReport = AppSettings.getInstance().isBugReportEnabled();

		// The stored protocol type is normalised before indexing `carModelNames`, so the raw value
		// is not used as an index.
		String carTypeStr = UnitUtils.carModelNames[UnitUtils.normalizeCarType(this.carType)];

		// The auto-start row shows `NONE` when the connection has no address, whether it is null
		// or empty.
		String autoStartStr = "";
		String autoStartDevice = ObdConnection.getInstance().getAddress();
		if ((autoStartDevice == null) || (autoStartDevice.equals(""))) {
			autoStartStr = getResources().getString(
				R.string.NONE);
		} else {
			autoStartStr = autoStartDevice;
		}
		this.items = new ArrayList();
		this.items.add(new SettingItem(
			R.string.CAR_TYPE,
			R.string.CAR_TYPE_GUIDE,
			true,
			R.drawable.expander,
			carTypeStr));
		this.items.add(new SettingItem(
			R.string.FUEL_CORRECT,
			R.string.FUEL_CORRECT_GUIDE,
			true,
			R.drawable.expander,
			Integer.toString(this.fuelCorrection)));
		this.items.add(new SettingItem(
			R.string.SPEED_CORRECT,
			R.string.SPEED_CORRECT_GUIDE,
			true,
			R.drawable.expander,
			Integer.toString(this.speedCorrection) + "%"));
		this.items.add(new SettingItem(
			R.string.WARNING_SETTING,
			R.string.WARNING_SETTING_GUIDE,
			false,
			0,
			null));
		this.items.add(new SettingItem(
			R.string.METER_SCALE,
			R.string.METER_SCALE_GUIDE,
			true,
			R.drawable.expander,
			getResources().getString(
			UnitUtils.modeLabels[this.meterScale])));

		this.items.add(new SettingItem(
			R.string.SNS_LINK,
			R.string.SNS_LINK_GUIDE,
			false,
			0,
			null));

		// One decimal place with no grouping, in the default locale. For example, 15.26 is shown
		// as "15.3", and the unit is appended without a space, giving "15.3km/l".
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMinimumFractionDigits(1);
		format.setMaximumFractionDigits(1);

		String ecoString = "";
		float displayedTarget = 0.0F;
		// Unit 0 shows the stored km/l target as is. Every other unit value converts it with
		// `kmplToMpg` and labels it mpg.
		if (this.unit == 0) {
			displayedTarget = this.ecoTarget;
			ecoString = "km/l";
		} else {
			displayedTarget = UnitUtils.kmplToMpg(this.ecoTarget);
			ecoString = "mpg";
		}
		this.items.add(new SettingItem(
			R.string.ECO_TARGET,
			R.string.ECO_TARGET_GUIDE,
			true,
			R.drawable.expander,
			format.format(displayedTarget) + ecoString));
		// The same `unit` value also indexes `unitLabels`, so it must lie within that array's
		// range.
		this.items.add(new SettingItem(
			R.string.UNIT,
			R.string.UNIT_GUIDE,
			true,
			R.drawable.expander,
			getResources().getString(
			UnitUtils.unitLabels[this.unit])));

		this.items.add(new SettingItem(
			R.string.LOG,
			R.string.LOG_GUIDE,
			false,
			0,
			null));
		// Mirrors the check in `onActivityResult`: the device name is shown only when both the
		// address and the name are non-empty.
		if (!"".equals(this.deviceAddress) && !"".equals(this.deviceName)) {
			this.items.add(new SettingItem(
				R.string.DEVICE_SETTING,
				R.string.DEVICE_SETTING_GUIDE,
				true,
				R.drawable.expander,
				this.deviceName));
		} else {
			this.items.add(new SettingItem(
				R.string.DEVICE_SETTING,
				R.string.DEVICE_SETTING_GUIDE,
				true,
				R.drawable.expander,
				getResources().getString(
				R.string.UNKNOWN)));
		}
		if (troubleFlag) {
			this.items.add(new SettingItem(
				R.string.WARN_TROUBLE,
				R.string.WARN_TROUBLE_GUIDE,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.WARN_TROUBLE,
				R.string.WARN_TROUBLE_GUIDE,
				true,
				R.drawable.btn_check_off,
				null));
		}
		// The reverse-screen row exists only on API 9 and above, so on older versions every later
		// row sits one position earlier.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			if (reverseFlag) {
				this.items.add(new SettingItem(
					R.string.REVERSE_SCREEN,
					R.string.REVERSE_SCREEN_GUIDE,
					true,
					R.drawable.btn_check_on,
					null));
			} else {
				this.items.add(new SettingItem(
					R.string.REVERSE_SCREEN,
					R.string.REVERSE_SCREEN_GUIDE,
					true,
					R.drawable.btn_check_off,
					null));
			}
		}
		this.items.add(new SettingItem(
			R.string.AUTO_START,
			R.string.AUTO_START_GUIDE,
			true,
			R.drawable.expander,
			autoStartStr));
		if (this.demoMode) {
			this.items.add(new SettingItem(
				R.string.DEMO_MODE,
				R.string.DEMO_MODE_GUIDE,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.DEMO_MODE,
				R.string.DEMO_MODE_GUIDE,
				true,
				R.drawable.btn_check_off,
				null));
		}
		this.items.add(new SettingItem(
			R.string.INTEGRATION_RESET,
			R.string.INTEGRATION_RESET_GUIDE,
			true,
			R.drawable.expander,
			null));
		this.items.add(new SettingItem(
			R.string.ALL_RESET,
			R.string.ALL_RESET_GUIDE,
			true,
			R.drawable.expander,
			null));
		this.items.add(new SettingItem(
			R.string.HW_INFORMATION,
			0,
			true,
			0,
			null));
		if (bugReport) {
			this.items.add(new SettingItem(
				R.string.BUG_REPORT,
				R.string.BUG_REPORT_GUIDE,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.BUG_REPORT,
				R.string.BUG_REPORT_GUIDE,
				true,
				R.drawable.btn_check_off,
				null));
		}

		this.items.add(new SettingItem(
			R.string.ATTENTION,
			0,
			true,
			0,
			null));
		this.items.add(new SettingItem(
			R.string.IMMUNITY,
			0,
			true,
			0,
			null));

		setItems(this.items, new SettingItemClickListener(this));

		// First run after 10 s, then every 10 s, until `onDestroy` cancels it.
		if (AppSettings.getInstance().isPromotionMode()) {
			this.timer = new Timer();
			this.timer.schedule(new FinishTimerTask(this), 10000L, 10000L);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer stays null outside promotion mode, hence the check.
		if (this.timer != null) {
			this.timer.cancel();
		}
	}
}
