/*
 * Shows the first throttle channel's voltage on a 0 to 5 scale with three decimals, dividing the
 * raw integer by 1000. The gauge stays hidden whenever the first throttle channel itself is
 * reported, so only one of the two gauges for that channel is offered. Title and name switch to
 * numbered strings when both voltage channels exist. No alert is ever raised.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class ThrottleVoltage1Gauge extends GaugeRenderer {
	@Override
	public final float convertReading(SensorData sensorData) {
		// A raw 4750 gives 4.75, shown as 4.750. Values are not clamped to the 0 to 5 range.
		return (float)sensorData.getThrottleVolt1() / 1000;
	}

	@Override
	public final void prepare() {
		super.prepare();
		decimalDigits = 1;
		
		valueFormat.setMinimumFractionDigits(3);
		valueFormat.setMaximumFractionDigits(3);
		faceStyle = 2;
		displayType = 29;
	}
	
	@Override
	protected final ScaleParams createScale() {
		// Meter styles 5 and 6 take the first set of scale values, every other style the second.
		if (AppSettings.getInstance().getMeterStyle() == 5 || AppSettings.getInstance().getMeterStyle() == 6) {
			return new ScaleParams(this, 1.0F, 0.5F, 1.0F);
		} else {
			return new ScaleParams(this, 1.0F, 0.1F, 0.5F);
		}
	}

	@Override
	public final float getMaxValue() {
		return 5.0F;
	}

	@Override
	public final float getMinValue() {
		return 0;
	}

	@Override
	public final boolean hasAlert() {
		return false;
	}

	@Override
	public final String getTitle() {
		if (DataHub.getInstance().hasThrottleVolt1() && DataHub.getInstance().hasThrottleVolt2()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT1);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT);
		}
	}

	@Override
	public final String getName() {
		if (DataHub.getInstance().hasThrottleVolt1() && DataHub.getInstance().hasThrottleVolt2()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT1_E);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT_E);
		}
	}

	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		// The throttle reading takes priority: when it is present this returns false, even if the
		// voltage is there.
		if (DataHub.getInstance().hasThrottle1()) {
			return false;
		} else {
			return DataHub.getInstance().hasThrottleVolt1();
		}
	}
}
