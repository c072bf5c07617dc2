/*
 * Gauge item for the first intake-air frequency channel. It passes the raw value through unchanged
 * on a 0 to 1600 range, shows no fraction digits and never alerts. It hides itself whenever the
 * first airflow channel is available, so for channel one this item and Airflow1Item are never both
 * offered. The title and name gain the channel number only when both frequency channels report
 * data.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;

/**
 * 吸入空気量周期１アイテム
 */
public final class AirFreq1Item extends GaugeRenderer {

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#convertReading(jp.co.weltavio.app.Carscope.common.SensorData)
	@Override
	public float convertReading(SensorData data) {
   		// No scaling: the reading is used as delivered.
   		return data.getAirflowFreq1();
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#prepare()
	@Override
	public void prepare() {
		super.prepare();
		this.faceStyle = 2;
		
    	// displayType equals this item's index (31) in ItemRegistry.
    	this.displayType = 31;
	        
        // decimalDigits and both format limits are set to zero, so values show as whole numbers.
        this.decimalDigits = 0;
		this.valueFormat.setMinimumFractionDigits(0);
		this.valueFormat.setMaximumFractionDigits(0);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#createScale()
	@Override
	protected ScaleParams createScale() {
		return new ScaleParams(this, 160, 50, 160);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMaxValue()
	@Override
	public float getMaxValue() {
    	return 1600;
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMinValue()
	@Override
	public float getMinValue() {
    	return 0;
	}

    /**
     * 警告あり（デフォルトはfalse）を返す
     * @return false
     */
    @Override
    public boolean hasAlert() {
    	// Always false; no warning threshold is consulted for frequency.
    	return false;
    }
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getTitle()
	@Override
	public String getTitle() {
		// The numbered label is used only when both frequency channels are available; otherwise
		// the shared unnumbered label.
		if (DataHub.getInstance().isAirFreq1Available() && DataHub.getInstance().isAirFreq2Available()) {
			// センサ２＋２系統からの場合は「吸入空気量周期１」
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_FREQ1);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_FREQ);
		}
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getName()
	@Override
	public String getName() {
		// Same two-channel test as getTitle.
		if (DataHub.getInstance().isAirFreq1Available() && DataHub.getInstance().isAirFreq2Available()) {
			// センサ２＋２系統からの場合は「吸入空気量周期１」
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_FREQ1_E);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_FREQ_E);
		}
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getUnit()
	@Override
	public String getUnit() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_HZ_UNIT);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#isAvailable()
	@Override
	public boolean isAvailable() {
		// Airflow availability takes precedence: if airflow channel one is available, this returns
		// false even when frequency channel one is also available.
		if (DataHub.getInstance().isAirflow1Available()) {
			return false;
		}
		return DataHub.getInstance().isAirFreq1Available();
	}

}
