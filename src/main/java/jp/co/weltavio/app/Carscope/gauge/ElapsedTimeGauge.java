/*
 * Describes a gauge that always reports itself available and formats the elapsed time reading, in
 * milliseconds, as hh:mm:ss text; both ends of its range are 0.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.SensorData;

public final class ElapsedTimeGauge extends GaugeRenderer {

	@Override
	public final float convertReading(SensorData sensorData) {

		return (float) sensorData.getElapsedTime();
	}

	@Override
	public final void prepare() {
		super.prepare();
		this.displayType = 26;
		// Pads each field to two digits, so 5 prints as 05.
		this.valueFormat.setMinimumIntegerDigits(2);
	}

	// Formats milliseconds as hh:mm:ss.
	@Override
	public final String formatReading(SensorData originalData) {
		float data = (float) originalData.getElapsedTime();
		String result;
		// Example: 3,725,000 ms gives 1 h, 2 min and 5 s and prints 01:02:05; hours do not wrap at
		// 24, so 100 hours prints as 100.
		result = this.valueFormat.format((int) (data / 3600000F));
		result += ":"
				+ this.valueFormat.format((int) (data % (3600 * 1000) / 60000F));
		result += ":" + this.valueFormat.format((int) (data % (60 * 1000) / 1000F));
		return result;
	}

	@Override
	public final float getMaxValue() {
		return 0F;
	}

	@Override
	public final float getMinValue() {
		return 0F;
	}

	@Override
	public final String getTitle() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.PAST_TIME);
	}

	@Override
	public final String getName() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.PAST_TIME);
	}

	@Override
	public final String getUnit() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.PAST_TIME_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}
}
