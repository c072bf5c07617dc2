/*
 * Zooms out one step, from level 0 up to 4, and sets the ± labels to the new span. At level 4
 * nothing changes, but the zoom buttons are still updated and every graph is redrawn. The spans
 * match the timespan table in GraphTouchHandler.onScroll.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {
	final CarscopeRecordDetail2 owner;

	ZoomOutClickListener(CarscopeRecordDetail2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (owner.zoomLevel) {
		case 0:
			owner.zoomLevel = 1;
			owner.timeMinusView.setText("-30sec");
			owner.timePlusView.setText("+30sec");
			break;
		case 1:
			owner.zoomLevel = 2;
			owner.timeMinusView.setText("-1min");
			owner.timePlusView.setText("+1min");
			break;
		case 2:
			owner.zoomLevel = 3;
			owner.timeMinusView.setText("-5min");
			owner.timePlusView.setText("+5min");
			break;
		case 3:
			owner.zoomLevel = 4;
			owner.timeMinusView.setText("-10min");
			owner.timePlusView.setText("+10min");
			break;
		}
		owner.updateZoomButtons();
		CarscopeRecordDetail2.redrawGraphs(owner);
	}
}
