/*
 * Shows fuel efficiency on a gauge whose scale follows the unit setting. With unitType 0 the raw
 * value divided by 1000 is shown as is; otherwise that value passes through UnitUtils.kmplToMpg,
 * and getUnit picks the matching resource string. The top of the dial and the printed labels both
 * depend on the same test of unitType 0 and a fuel target of at most 25, so getMaxValue and
 * getExtraLabels must change together. isAvailable defers to DataHub.hasFuelDelta.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.R;

public final class FuelGauge extends jp.co.weltavio.app.Carscope.gauge.GaugeRenderer {
	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 3;
		this.displayType = 23;
		this.valueFormat.setMinimumFractionDigits(1);
		this.valueFormat.setMaximumFractionDigits(1);
	}
	
	@Override
	protected final jp.co.weltavio.app.Carscope.gauge.ScaleParams createScale() {
		final jp.co.weltavio.app.Carscope.gauge.ScaleParams scaleParams;
		// Meter styles 5 and 6 get a different second scale argument; all other styles share the
		// same values.
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getMeterStyle() == 5 || jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getMeterStyle() == 6) {
			scaleParams = new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 10.0f, 2.5f, 5.0f);
		}
		else {
			scaleParams = new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 10.0f, 1.0f, 5.0f);
		}
		return scaleParams;
	}

	@Override
	public final float getMaxValue() {
		final float n;
		// Any non-zero unitType always takes the 60 ceiling, whatever the fuel target; e.g.
		// unitType 0 with target 20 gives 30, and with target 26 gives 60.
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0 && jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getFuelTarget() <= 25.0f) {
			n = 30.0f;
		}
		else {
			n = 60.0f;
		}
		return n;
	}

	@Override
	public final float getMinValue() {
		return 0.0f;
	}

	@Override
	public final float convertReading(final jp.co.weltavio.app.Carscope.common.SensorData sensorData) {
		final float convertReading;
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
			// E.g. raw 12500 gives 12.5, printed with the one decimal set in prepare.
			convertReading = sensorData.getFuelEfficiency() / 1000.0f;
		}
		else {
			convertReading = jp.co.weltavio.app.Carscope.common.UnitUtils.kmplToMpg(sensorData.getFuelEfficiency() / 1000.0f);
		}
		return convertReading;
	}

	@Override
	public final String getTitle() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.DELTA_FUEL);
	}

	@Override
	public final String getName() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.DELTA_FUEL_E);
	}

	@Override
	public final String getUnit() {
		final String s;
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
			s = jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_UNIT_SI);
		}
		else {
			s = jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_UNIT_US);
		}
		return s;
	}

	@Override
	public final boolean isAvailable() {
		return jp.co.weltavio.app.Carscope.common.DataHub.getInstance().hasFuelDelta();
	}

	@Override
	public final String[] getExtraLabels() {
		final String[] array;
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0 && jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getFuelTarget() <= 25.0f) {
			// Seven entries run from the maximum down to 0 with blanks between, so printed labels
			// fall every 10 on the 30 scale and every 20 on the 60 scale.
			array = new String[] { "30", "", "20", "", "10", "", "0" };
		}
		else {
			array = new String[] { "60", "", "40", "", "20", "", "0" };
		}
		return array;
	}
}
