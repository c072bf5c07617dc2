/*
 * Click handler that widens the graph time window by one step. Zoom levels 0 to 4 stand for 10 s,
 * 30 s, 1 min, 5 min and 10 min. Each step updates both step-button labels, then refreshes the
 * zoom buttons and redraws the graphs.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;

final class TimeRangeNextListener implements View.OnClickListener {
   final CarscopeRecordDetail detail;

   TimeRangeNextListener(CarscopeRecordDetail detail) {
      this.detail = detail;
   }

   @Override
   public final void onClick(View view) {
      // At level 4 no case matches, so the level and labels stay the same, but the buttons are
      // still refreshed and the graphs redrawn.
      switch(this.detail.zoomLevel) {
      case 0:
         this.detail.zoomLevel = 1;
         this.detail.timeMinusView.setText("-30sec");
         this.detail.timePlusView.setText("+30sec");
         break;
      case 1:
         this.detail.zoomLevel = 2;
         this.detail.timeMinusView.setText("-1min");
         this.detail.timePlusView.setText("+1min");
         break;
      case 2:
         this.detail.zoomLevel = 3;
         this.detail.timeMinusView.setText("-5min");
         this.detail.timePlusView.setText("+5min");
         break;
      case 3:
         this.detail.zoomLevel = 4;
         this.detail.timeMinusView.setText("-10min");
         this.detail.timePlusView.setText("+10min");
      }

      // Called after the level changes so the zoom buttons reflect the new level.
      this.detail.updateZoomButtons();
      CarscopeRecordDetail.redrawGraphs(this.detail);
   }
}
