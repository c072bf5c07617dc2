/*
 * Shows the second throttle channel in one of two modes, picked by the protocol type setting. For
 * types 2, 3, 4 and 8 it is a voltage from 0 to 5, the raw value divided by 1000. For any other
 * type it is a percent clamped to 0 to 100. Each override repeats the same four-type test, so
 * changing that list means changing it in every method alike. prepare sets the number format once,
 * while the range, scale, unit and alert methods read the setting on every call, so prepare must
 * run again after the protocol type changes to keep them in step. Title and name use numbered
 * strings only when both throttle channels exist.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class ThrottlePercent2Gauge extends GaugeRenderer {
	@Override
	public final float convertReading(SensorData sensorData) {
		// These protocol types report the throttle as a voltage in millivolts
		if (AppSettings.getInstance().getProtocolType() == 2 
				|| AppSettings.getInstance().getProtocolType() == 3
				|| AppSettings.getInstance().getProtocolType() == 4
				|| AppSettings.getInstance().getProtocolType() == 8) {
			// Voltage mode: a raw 4100 becomes 4.1, with no clamping.
			return (float)sensorData.getThrottle2() / 1000;
		} else {
			// Percent mode: a raw 115 becomes 100 and a raw -2 becomes 0.
			return Math.max(0, Math.min(sensorData.getThrottle2(), 100));
		}
	}

	@Override
	public final void prepare() {
		super.prepare();
		if (AppSettings.getInstance().getProtocolType() == 2 
				|| AppSettings.getInstance().getProtocolType() == 3 
				|| AppSettings.getInstance().getProtocolType() == 4 
				|| AppSettings.getInstance().getProtocolType() == 8) {
			// Three fixed decimals print 4.1 as 4.100; the percent branch below prints whole
			// numbers only.
			decimalDigits = 1;
			
			valueFormat.setMinimumFractionDigits(3);
			valueFormat.setMaximumFractionDigits(3);
		} else {
			decimalDigits = 0;
			
			valueFormat.setMinimumFractionDigits(0);
			valueFormat.setMaximumFractionDigits(0);
		}
		faceStyle = 3;
		displayType = 11;
	}

	@Override
	protected final ScaleParams createScale() {
		if (AppSettings.getInstance().getProtocolType() == 2 
				|| AppSettings.getInstance().getProtocolType() == 3 
				|| AppSettings.getInstance().getProtocolType() == 4 
				|| AppSettings.getInstance().getProtocolType() == 8) {
			// Inside each protocol mode, meter styles 5 and 6 take the first set of scale values
			// and all other styles the second, giving four combinations in all.
			if (AppSettings.getInstance().getMeterStyle() == 5 || AppSettings.getInstance().getMeterStyle() == 6) {
				return new ScaleParams(this, 1.0F, 0.5F, 1.0F);
			} else {
				return new ScaleParams(this, 1.0F, 0.1F, 0.5F);
			}
		} else {			
			if (AppSettings.getInstance().getMeterStyle() == 5 || AppSettings.getInstance().getMeterStyle() == 6) {
				return new ScaleParams(this, 20.0F, 5.0F, 10.0F);
			} else {
				return new ScaleParams(this, 10.0F, 2.0F, 10.0F);
			}
		}
	}

	@Override
	public final float getMaxValue() {
		if (AppSettings.getInstance().getProtocolType() == 2 
				|| AppSettings.getInstance().getProtocolType() == 3 
				|| AppSettings.getInstance().getProtocolType() == 4 
				|| AppSettings.getInstance().getProtocolType() == 8) {
			// The upper bound follows the mode: 5 for voltage, 100 for percent.
			return 5.0F;
		} else {
			return 100.0F;
		}
	}

	@Override
	public final float getMinValue() {
		if (AppSettings.getInstance().getProtocolType() == 2 
				|| AppSettings.getInstance().getProtocolType() == 3 
				|| AppSettings.getInstance().getProtocolType() == 4 
				|| AppSettings.getInstance().getProtocolType() == 8) {
			return 0;
		} else {
			return 0;
		}
	}

	@Override
	public final boolean hasAlert() {
		if (AppSettings.getInstance().getProtocolType() == 2 
				|| AppSettings.getInstance().getProtocolType() == 3 
				|| AppSettings.getInstance().getProtocolType() == 4 
				|| AppSettings.getInstance().getProtocolType() == 8) {
			
			// No alert exists in voltage mode.
			return false;
		} else {
			// Check alert value
			float max = DataHub.getInstance().getCurrentReading().getThrottle2();
			// Compares the raw, unclamped channel value from DataHub, not the sample passed to
			// convertReading. Equality counts as an alert.
			if (AppSettings.getInstance().getWarningThrottle() <= max) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public final String getTitle() {
		if (DataHub.getInstance().hasThrottle1() && DataHub.getInstance().hasThrottle2()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE2);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE);
		}
	}

	@Override
	public final String getName() {
		if (DataHub.getInstance().hasThrottle1() && DataHub.getInstance().hasThrottle2()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE2_E);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_E);
		}
	}

	@Override
	public final String getUnit() {
		if (AppSettings.getInstance().getProtocolType() == 2 
				|| AppSettings.getInstance().getProtocolType() == 3 
				|| AppSettings.getInstance().getProtocolType() == 4 
				|| AppSettings.getInstance().getProtocolType() == 8) {
			// The unit string follows the same mode test, so it matches the value convertReading
			// produced.
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT_UNIT);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_UNIT);
		}
	}

	@Override
	public final boolean isAvailable() {
		return DataHub.getInstance().hasThrottle2();
	}
}
