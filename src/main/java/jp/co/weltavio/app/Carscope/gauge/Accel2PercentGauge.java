/*
 * Turns the second accelerator reading into a gauge that runs from 0 to 100. convertReading clamps
 * each SensorData sample, and prepare sets the inherited face and display fields. The remaining
 * overrides supply the range, scale, labels and text that the GaugeRenderer base draws with. Title
 * and name switch to the numbered strings only when both accelerator channels are present.
 * hasAlert reads the live reading from DataHub, not a passed sample.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class Accel2PercentGauge extends GaugeRenderer {
	@Override
	public final float convertReading(SensorData sensorData) {
		// Clamps into the gauge range before drawing: a raw 120 yields 100 and a raw -5 yields 0.
		return Math.max(0, Math.min(sensorData.getAccel2(), 100));
	}

	@Override
	public final void prepare() {
		super.prepare();
		faceStyle = 3;
		displayType = 33;
	}

	@Override
	protected final ScaleParams createScale() {
		// Meter styles 5 and 6 get the first set of scale values; every other style falls to the
		// second set.
		if (AppSettings.getInstance().getMeterStyle() == 5 || AppSettings.getInstance().getMeterStyle() == 6) {
			return new ScaleParams(this, 20.0F, 5.0F, 10.0F);
		} else {
			return new ScaleParams(this, 10.0F, 2.0F, 10.0F);
		}
	}

	@Override
	public final float getMaxValue() {
		return 100.0F;
	}

	@Override
	public final float getMinValue() {
		return 0;
	}

	@Override
	public final boolean hasAlert() {
		// Check alert value
		float max = DataHub.getInstance().getCurrentReading().getAccel2();
		// Compares the unclamped reading, so a raw 120 still alerts at a warning level of 100.
		// Equality also counts as an alert.
		if (AppSettings.getInstance().getWarningAccel() <= max) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final String getTitle() {
		if (DataHub.getInstance().isAccel1Available() && DataHub.getInstance().isAccel2Available()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL2);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL);
		}
	}

	@Override
	public final String getName() {
		if (DataHub.getInstance().isAccel1Available() && DataHub.getInstance().isAccel2Available()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL2_E);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_E);
		}
	}

	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return DataHub.getInstance().isAccel2Available();
	}
	
	@Override
	public final String[] getExtraLabels() {
		// Index 0 carries the top value "100" and index 4 the bottom value "0", with "50" at index
		// 2. The blanks at 1 and 3 leave those positions unlabelled.
		String[] extraLabels = new String[5];
		extraLabels[0] = "100";
		extraLabels[1] = "";
		extraLabels[2] = "50";
		extraLabels[3] = "";
		extraLabels[4] = "0";
		return extraLabels;
	}
}
