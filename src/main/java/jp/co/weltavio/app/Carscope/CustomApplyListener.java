package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import java.util.List;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class CustomApplyListener implements DialogInterface.OnClickListener {
	final CarscopeCustom custom;
	private final int index;
	private final List<GaugeRenderer> items;

	CustomApplyListener(CarscopeCustom c, List<GaugeRenderer> meterItems, int meterIndex) {
		custom = c;
		items = meterItems;
		index = meterIndex;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		// savedIndex must be a valid position in items.
		GaugeRenderer gRenderer = items.get(custom.savedIndex);
		// If another meter already shows the chosen type, the first such meter is given
		// this meter's current type instead. Only that first match is changed.
		for (int i = 0; i < custom.meters.length; ++i) {
			if (i != index && custom.meters[i].getDisplayType() == gRenderer.getDisplayType()) {
				custom.saveMeterIndex(i, custom.meters[index].getDisplayType());
				break;
			}
		}
		// Runs after the swap, so the chosen type lands on this meter last.
		custom.saveMeterIndex(index, gRenderer.getDisplayType());
		custom.refreshData();
		custom.dialogOpen = false;
	}
}
