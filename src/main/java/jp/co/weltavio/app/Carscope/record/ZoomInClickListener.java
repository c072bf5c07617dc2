/*
 * Zooms in one step, from level 4 down to 0, and sets the ± labels to the new span. At level 0
 * nothing changes, but the zoom buttons are still updated and every graph is redrawn. The spans
 * match the timespan table in GraphTouchHandler.onScroll.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {
	final CarscopeRecordDetail2 owner;

	ZoomInClickListener(CarscopeRecordDetail2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (owner.zoomLevel) {
		case 1:
			owner.zoomLevel = 0;
			owner.timeMinusView.setText("-10sec");
			owner.timePlusView.setText("+10sec");
			break;
		case 2:
			owner.zoomLevel = 1;
			owner.timeMinusView.setText("-30sec");
			owner.timePlusView.setText("+30sec");
			break;
		case 3:
			owner.zoomLevel = 2;
			owner.timeMinusView.setText("-1min");
			owner.timePlusView.setText("+1min");
			break;
		case 4:
			owner.zoomLevel = 3;
			owner.timeMinusView.setText("-5min");
			owner.timePlusView.setText("+5min");
			break;
		}
		owner.updateZoomButtons();
		CarscopeRecordDetail2.redrawGraphs(owner);
	}
}
