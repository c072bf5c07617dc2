package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

import java.util.List;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class ChoiceConfirmListener implements DialogInterface.OnClickListener {
	final GraphTouchHandler owner;
	private final List items;

	ChoiceConfirmListener(GraphTouchHandler owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// pendingMeter is a row in items, the list built in onLongPress, not a display type.
		GaugeRenderer gr = (GaugeRenderer) items.get(owner.owner.pendingMeter);
		// swap with another graph that already shows the chosen item
		for (int i = 0; i < owner.owner.graphRenderers.length; i++) {
			if (i != owner.index && owner.owner.graphRenderers[i].getSelectedIndex() == gr.getDisplayType()) {
				owner.owner.graphRenderers[i].selectIndex(owner.selectedIndex);
				break;
			}
		}
		// Comes after the swap, which hands over owner.selectedIndex as the old type.
		owner.selectIndex(gr.getDisplayType());
		// Re-enables the gestures that were blocked while the dialog was open.
		owner.owner.meterDialogShown = false;
		owner.owner.updateTimeText();
		CarscopeRecordDetail2.redrawGraphs(owner.owner);
	}

}
