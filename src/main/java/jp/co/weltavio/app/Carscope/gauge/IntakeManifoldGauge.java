/*
 * Shows intake manifold pressure as the raw reading divided by 100, printed with two decimals, on
 * a dial from -1.0 to 2.0. hasAlert scales DataHub's current reading the same way before comparing
 * it with the warning from AppSettings.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.R;

public final class IntakeManifoldGauge extends jp.co.weltavio.app.Carscope.gauge.GaugeRenderer {
	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 1;
		this.displayType = 12;
		// decimalDigits is a base-class field separate from valueFormat; here it is 1 while the
		// printed value keeps two fraction digits.
		this.decimalDigits = 1;
		this.valueFormat.setMinimumFractionDigits(2);
		this.valueFormat.setMaximumFractionDigits(2);
	}
	
	@Override
	protected final jp.co.weltavio.app.Carscope.gauge.ScaleParams createScale() {
		return new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 0.5f, 0.1f, 0.5f);
	}

	@Override
	public final float getMaxValue() {
		return 2.0f;
	}

	@Override
	public final float getMinValue() {
		return -1.0f;
	}

	@Override
	public final boolean hasAlert() {
		return jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getWarningInMani() <= jp.co.weltavio.app.Carscope.common.DataHub.getInstance().getCurrentReading().getIntakeManifold() / 100.0f;
	}

	@Override
	public final float convertReading(final jp.co.weltavio.app.Carscope.common.SensorData sensorData) {
		// E.g. raw -45 gives -0.45 and raw 120 gives 1.20.
		return sensorData.getIntakeManifold() / 100.0f;
	}

	@Override
	public final String getTitle() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IN_MANI);
	}

	@Override
	public final String getName() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IN_MANI_E);
	}

	@Override
	public final String getUnit() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IN_MANI_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return jp.co.weltavio.app.Carscope.common.DataHub.getInstance().hasIntakeManifold();
	}

	@Override
	public final String[] getExtraLabels() {
		// Seven entries across the 3.0 span put one every 0.5, with the half steps left blank so
		// text appears only at whole values.
		return new String[] { "2.0", "", "1.0", "", "0", "", "-1.0" };
	}
}
