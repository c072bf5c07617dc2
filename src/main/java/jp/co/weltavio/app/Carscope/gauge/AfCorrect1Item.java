/*
 * Gauge item for the first correction channel: convertReading scales the raw integer by one tenth,
 * prepare sets a one-decimal format, and the range is fixed at -15 to 15. The alert and the label
 * lookups read shared state from the DataHub and AppSettings singletons rather than the SensorData
 * passed in. When both correction channels report data, the title and name carry the channel
 * number; with only one channel they fall back to the unnumbered label. isAvailable depends only
 * on channel one.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * Ｆ補正１アイテム
 */
public final class AfCorrect1Item extends GaugeRenderer {

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#convertReading(jp.co.weltavio.app.Carscope.common.SensorData)
	@Override
	public float convertReading(SensorData data) {
		// The raw value is in tenths, so 37 becomes 3.7 and -125 becomes -12.5.
		return (float)data.getAfCorrect1() / 10.0f;
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#prepare()
	@Override
	public void prepare() {
		super.prepare();
		this.faceStyle = 4;
		
		// displayType equals this item's index (4) in ItemRegistry.
		this.displayType = 4;
	                
		// Minimum and maximum are both one fraction digit, so 3.0 shows as "3.0", not "3".
		this.valueFormat.setMinimumFractionDigits(1);
		this.valueFormat.setMaximumFractionDigits(1);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#createScale()
	@Override
	protected ScaleParams createScale() {
		return new ScaleParams(this, 5, 1, 5);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMaxValue()
	@Override
	public float getMaxValue() {
    	return 15;
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMinValue()
	@Override
	public float getMinValue() {
    	return -15;
	}

    /**
     * 警告あり（デフォルトはfalse）を返す
     * @return boolean
     */
    @Override
    public boolean hasAlert() {
    	// Reads the hub's current reading, not a passed SensorData, with the same one-tenth
    	// scaling as convertReading.
    	float re = (float)DataHub.getInstance().getCurrentReading().getAfCorrect1() / 10.0f;
		// Only the upper side is tested and equality counts: a threshold of 10 with raw 100 gives
		// 10.0 and alerts, while raw -200 (-20.0) alerts only if the threshold is -20 or lower.
		if (AppSettings.getInstance().getWarningCorrect() <= re) {
    		return true;
		} else {
    		return false;
		}
    }
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getTitle()
	@Override
	public String getTitle() {
		// The numbered label is used only when both correction channels are available.
		if (DataHub.getInstance().isAfCorrect1Available() && DataHub.getInstance().isAfCorrect2Available()) {
			// センサ２＋２系統からの場合は「Ｆ補正１」
			return CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT1);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT);
		}
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getName()
	@Override
	public String getName() {
		// Same two-channel test as getTitle, so the title and name always agree.
		if (DataHub.getInstance().isAfCorrect1Available() && DataHub.getInstance().isAfCorrect2Available()) {
			// センサ２＋２系統からの場合は「Ｆ補正１」
			return CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT1_E);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT_E);
		}
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getUnit()
	@Override
	public String getUnit() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.CORRECT_UNIT);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#isAvailable()
	@Override
	public boolean isAvailable() {
		return DataHub.getInstance().isAfCorrect1Available();
	}

}
