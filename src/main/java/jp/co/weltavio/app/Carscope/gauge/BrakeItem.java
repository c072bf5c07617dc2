/*
 * Gauge item for the brake pedal. It passes the raw reading through unchanged onto a fixed 0 to
 * 100 range, with scale parameters 10, 5 and 10. It overrides neither the alert nor the value
 * format, and its label has no channel-dependent variant. Visibility follows DataHub's brake flag.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;

/**
 * ブレーキペダルアイテム
 */
public final class BrakeItem extends GaugeRenderer {

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#convertReading(jp.co.weltavio.app.Carscope.common.SensorData)
	@Override
	public float convertReading(SensorData data) {
    	// No scaling is applied to the raw value.
    	return data.getBrake();
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#prepare()
	@Override
	public void prepare() {
		super.prepare();
		this.faceStyle = 1;
		
    	// displayType equals this item's index (28) in ItemRegistry.
    	this.displayType = 28;
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#createScale()
	@Override
	protected ScaleParams createScale() {
		// Scale value 10 with minimum step 5 and maximum step 10 across the 0 to 100 range.
		return new ScaleParams(this, 10, 5, 10);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMaxValue()
	@Override
	public float getMaxValue() {
    	return 100;
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMinValue()
	@Override
	public float getMinValue() {
    	return 0;
	}


// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getTitle()
	@Override
	public String getTitle() {
		// One fixed label, with no two-channel test as the paired items have.
		return CarscopeApplication.getInstance().getResources().getString(R.string.BRAKE);
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getName()
	@Override
	public String getName() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BRAKE_E);
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getUnit()
	@Override
	public String getUnit() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.BRAKE_UNIT);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#isAvailable()
	@Override
	public boolean isAvailable() {
		// Shown only when the hub reports brake data.
		return DataHub.getInstance().isBrakeAvailable();
	}

}
