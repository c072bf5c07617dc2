package jp.co.weltavio.app.Carscope.common;

import jp.co.weltavio.app.Carscope.R;

/**
 * Labels of the mileage rows. Index i is also the stored mileage slot, in the order of the change
 * cycle rows.
 */
public final class MileageUnits
{
	public static final int[] labels = {
		R.string.ENGINE_OIL_CHANGE,
		R.string.OIL_FILTER_CHANGE,
		R.string.AIR_CLEANER_CHANGE,
		R.string.TIRE_CHANGE,
		R.string.BRAKE_PAD_CHANGE,
		R.string.SPARK_PLUG_CHANGE,
		R.string.BATTERY_CHANGE,
		R.string.TIRE_CHECK
	};

	private MileageUnits()
	{
	}
}
