/*
 * Presents the ignition reading on a dial from -30 to 40 and passes the raw value through
 * unchanged. The scale arguments depend on the meter style. hasAlert checks DataHub's current
 * reading against the ignition warning from AppSettings rather than the SensorData given to
 * convertReading.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.R;

public final class IgnitionGauge extends jp.co.weltavio.app.Carscope.gauge.GaugeRenderer {
	@Override
	public final void prepare() {
		// Only faceStyle and displayType are overridden; the value format stays as super.prepare
		// leaves it.
		super.prepare();
		this.faceStyle = 4;
		this.displayType = 3;
	}
	
	@Override
	protected final jp.co.weltavio.app.Carscope.gauge.ScaleParams createScale() {
		final jp.co.weltavio.app.Carscope.gauge.ScaleParams scaleParams;
		// Styles 5 and 6 use 5 as the second argument and every other style uses 2; the first and
		// third arguments stay 10.
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getMeterStyle() == 5 || jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getMeterStyle() == 6) {
			scaleParams = new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 10.0f, 5.0f, 10.0f);
		}
		else {
			scaleParams = new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 10.0f, 2.0f, 10.0f);
		}
		return scaleParams;
	}

	@Override
	public final float getMaxValue() {
		return 40.0f;
	}

	@Override
	public final float getMinValue() {
		return -30.0f;
	}

	// Alert when the latest reading reaches the configured warning threshold
	@Override
	public final boolean hasAlert() {
		// The threshold sits on the left of <=, so a reading equal to it already alerts; e.g.
		// warning 30 with reading 30 gives true.
		return jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getWarningIgn() <= jp.co.weltavio.app.Carscope.common.DataHub.getInstance().getCurrentReading().getIgnition();
	}

	@Override
	public final float convertReading(final jp.co.weltavio.app.Carscope.common.SensorData sensorData) {
		return sensorData.getIgnition();
	}

	@Override
	public final String getTitle() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IGNITION);
	}

	@Override
	public final String getName() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IGNITION_E);
	}

	@Override
	public final String getUnit() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IGN_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return jp.co.weltavio.app.Carscope.common.DataHub.getInstance().hasIgnition();
	}
}
