/*
 * On OK, takes the renderer at row pendingMeter of the offered list and puts its display type into
 * this handler's graph slot. If another slot already shows that type, that slot first takes this
 * slot's old type, so the two slots exchange items. Then it updates the time text and redraws
 * every graph.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

import java.util.List;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class ConfirmItemClickListener implements DialogInterface.OnClickListener {
	final GraphTouchHandler2 owner;
	private final List items;

	ConfirmItemClickListener(GraphTouchHandler2 owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		GaugeRenderer gr = (GaugeRenderer) items.get(owner.detail.pendingMeter);
		// swap with another graph that already shows the chosen item
		for (int i = 0; i < owner.detail.graphRenderers.length; i++) {
			if (i != owner.index && owner.detail.graphRenderers[i].getSelectedIndex() == gr.getDisplayType()) {
				// This must run before setSelectedIndex below, because owner.selectedIndex still
				// holds the old type that the other slot takes over.
				owner.detail.graphRenderers[i].setSelectedIndex(owner.selectedIndex);
				break;
			}
		}
		owner.setSelectedIndex(gr.getDisplayType());
		owner.detail.meterDialogShown = false;
		owner.detail.updateTimeText();
		CarscopeRecordDetail.redrawGraphs(owner.detail);
	}

}
