/*
 * Defines the gauge for engine speed. The reading is shown unconverted on a 0..9000 scale in scale
 * mode 0 or 0..12000 otherwise. It alerts once the reading reaches the warning rev setting and is
 * available when the hub reports revolution data.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class RpmGauge extends GaugeRenderer {

	@Override
	public final float convertReading(SensorData sensorData) {
		return sensorData.getEngineSpeed();
	}

	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 1;
		this.displayType = 1;
	}

	@Override
	protected final ScaleParams createScale() {

		// Meter styles 5 and 6 use 500 for the middle value instead of 200; the other two values
		// stay at 1000.
		if (AppSettings.getInstance().getMeterStyle() == 5
				|| AppSettings.getInstance().getMeterStyle() == 6)
			return new ScaleParams(this, 1000.0F, 500.0F, 1000.0F);
		return new ScaleParams(this, 1000.0F, 200.0F, 1000.0F);
	}

	@Override
	public final float getMaxValue() {
		return AppSettings.getInstance().getScaleMode() == 0 ? 9000
				: 12000F;
	}

	@Override
	public final float getMinValue() {
		return AppSettings.getInstance().getScaleMode() == 0 ? 0
				: 0F;
	}

	@Override
	public final boolean hasAlert() {

		float value = ((float) DataHub.getInstance().getCurrentReading().getEngineSpeed());

		return AppSettings.getInstance().getWarningRev() <= value;
	}

	@Override
	public final String getTitle() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.REVOLUTION);
	}

	@Override
	public final String getName() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.REVOLUTION_E);
	}

	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.REV_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return DataHub.getInstance().isRevolutionAvailable();
	}

	@Override
	protected final String getDefaultUnit() {
		// Fixed label stating that dial numbers are in thousands, whatever the meter style.
		return "x1000 rpm";
	}
}
