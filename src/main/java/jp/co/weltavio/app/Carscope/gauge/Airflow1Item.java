/*
 * Gauge item for the first intake airflow channel, whose behaviour switches on the AppSettings
 * protocol type. For protocol 8 or 9 the raw value passes through and is shown as a whole number
 * on a 0 to 1600 range, in the frequency unit, with no alert. For every other protocol the raw
 * value is divided by 1000 and shown with three decimals on a 0 to 5 range, in the airflow unit.
 * An alert then fires at or above the airflow warning threshold. Each method rereads the protocol
 * on every call, but the format set in prepare stays until prepare runs again.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 吸入空気量１アイテム
 */
public final class Airflow1Item extends GaugeRenderer {

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#convertReading(jp.co.weltavio.app.Carscope.common.SensorData)
	@Override
	public float convertReading(SensorData data) {
		// Protocols 8 and 9 deliver the value unscaled; every other protocol delivers thousandths,
		// so 2345 becomes 2.345.
		if ((8 == AppSettings.getInstance().getProtocolType()) ||
			(9 == AppSettings.getInstance().getProtocolType())) {
			return data.getAirflow1();
    	} else {
    		return data.getAirflow1() / 1000.0f;
    	}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#prepare()
	@Override
	public void prepare() {
		super.prepare();
		this.faceStyle = 2;
		
		// displayType equals this item's index (15) in ItemRegistry.
		this.displayType = 15;
		
		if ((8 == AppSettings.getInstance().getProtocolType()) ||
			(9 == AppSettings.getInstance().getProtocolType())) {
	        this.decimalDigits = 0;
			this.valueFormat.setMinimumFractionDigits(0);
			this.valueFormat.setMaximumFractionDigits(0);
    	} else {
	        this.decimalDigits = 1;
			// Three fraction digits match the divide-by-1000 scaling, so 2.345 shows as "2.345"
			// and 2.3 as "2.300".
			this.valueFormat.setMinimumFractionDigits(3);
			this.valueFormat.setMaximumFractionDigits(3);
    	}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#createScale()
	@Override
	protected ScaleParams createScale() {
    	
		// Same protocol split as convertReading, so the scale matches the 0 to 1600 range or the 0
		// to 5 range.
		if ((8 == AppSettings.getInstance().getProtocolType()) ||
			(9 == AppSettings.getInstance().getProtocolType())) {
			return new ScaleParams(this, 160, 50, 160);
    	} else {
	        // Meter styles 5 and 6 take coarser steps (0.5 and 1) than the other styles (0.1 and
	        // 0.5).
	        if ((AppSettings.getInstance().getMeterStyle() == 5)
	        		|| (AppSettings.getInstance().getMeterStyle() == 6)) {
	        		return new ScaleParams(this, 1, (float) 0.5, 1);
	        } else {
	        	return new ScaleParams(this, 1, (float) 0.1, (float) 0.5);
	        }
    	}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMaxValue()
	@Override
	public float getMaxValue() {
    		
		// 1600 for the unscaled protocols; otherwise 5, in the divided-by-1000 units.
		if ((8 == AppSettings.getInstance().getProtocolType()) ||
			(9 == AppSettings.getInstance().getProtocolType())) {
			return 1600;
    	} else {
    		return 5;
    	}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMinValue()
	@Override
	public float getMinValue() {
    		
		if ((8 == AppSettings.getInstance().getProtocolType()) ||
			(9 == AppSettings.getInstance().getProtocolType())) {
		} else {
		}
    	// The lower bound is 0 for every protocol.
    	return 0;
	}

    /**
     * 警告あり（デフォルトはfalse）を返す
     * @return boolean
     */
    @Override
    public boolean hasAlert() {
    	// Protocols 8 and 9 never alert.
    	if ((8 == AppSettings.getInstance().getProtocolType()) ||
			(9 == AppSettings.getInstance().getProtocolType())) {
    		return false;
    	}
    	// Reads the hub's current reading with the same divide-by-1000 scaling; a threshold of 3
    	// with raw 3000 alerts, because equality counts.
    	float re = DataHub.getInstance().getCurrentReading().getAirflow1() / 1000.0f;
    	if (AppSettings.getInstance().getWarningAirFlow() <= re) {
    		return true;
    	} else {
    		return false;
    	}
    }
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getTitle()
	@Override
	public String getTitle() {
		// The numbered label is used only when both airflow channels are available.
		if (DataHub.getInstance().isAirflow1Available() && DataHub.getInstance().isAirflow2Available()) {
			// センサ２＋２系統からの場合は「吸入空気量１」
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW1);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW);
		}
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getName()
	@Override
	public String getName() {
		if (DataHub.getInstance().isAirflow1Available() && DataHub.getInstance().isAirflow2Available()) {
			// センサ２＋２系統からの場合は「吸入空気量１」
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW1_E);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_E);
		}
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getUnit()
	@Override
	public String getUnit() {
    	
		// Same protocol split as convertReading, so the value and its unit stay consistent.
		if ((8 == AppSettings.getInstance().getProtocolType()) ||
			(9 == AppSettings.getInstance().getProtocolType())) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_HZ_UNIT);
    	} else {
    		return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_UNIT);
    	}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#isAvailable()
	@Override
	public boolean isAvailable() {
		// Availability ignores the protocol type.
		return DataHub.getInstance().isAirflow1Available();
	}


}
