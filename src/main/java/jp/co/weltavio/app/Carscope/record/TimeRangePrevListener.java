/*
 * Click handler that narrows the graph time window by one step, the reverse of
 * TimeRangeNextListener. Levels 4 to 0 map to the same 10 min, 5 min, 1 min, 30 s and 10 s labels.
 * Each step then refreshes the zoom buttons and redraws the graphs.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;

final class TimeRangePrevListener implements View.OnClickListener {
   final CarscopeRecordDetail detail;

   TimeRangePrevListener(CarscopeRecordDetail detail) {
      this.detail = detail;
   }

   @Override
   public final void onClick(View view) {
      // At level 0 no case matches, so the level and labels stay the same, but the buttons are
      // still refreshed and the graphs redrawn.
      switch(this.detail.zoomLevel) {
      case 1:
         this.detail.zoomLevel = 0;
         this.detail.timeMinusView.setText("-10sec");
         this.detail.timePlusView.setText("+10sec");
         break;
      case 2:
         this.detail.zoomLevel = 1;
         this.detail.timeMinusView.setText("-30sec");
         this.detail.timePlusView.setText("+30sec");
         break;
      case 3:
         this.detail.zoomLevel = 2;
         this.detail.timeMinusView.setText("-1min");
         this.detail.timePlusView.setText("+1min");
         break;
      case 4:
         this.detail.zoomLevel = 3;
         this.detail.timeMinusView.setText("-5min");
         this.detail.timePlusView.setText("+5min");
      }

      // Called after the level changes so the zoom buttons reflect the new level.
      this.detail.updateZoomButtons();
      CarscopeRecordDetail.redrawGraphs(this.detail);
   }
}
