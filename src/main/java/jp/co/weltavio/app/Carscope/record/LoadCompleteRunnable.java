/*
 * Runs on the detail handler's thread once DetailLoadThread has filled in the drive data. It
 * closes the loading dialog and refreshes the screen. In promotion mode it also schedules a tab
 * switch.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.Timer;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class LoadCompleteRunnable implements Runnable {
   final DetailLoadThread loader;

   LoadCompleteRunnable(DetailLoadThread loader) {
      this.loader = loader;
   }

   @Override
   public final void run() {
      this.loader.detail.loadingDialog.dismiss();
      this.loader.detail.refreshDisplay();
      // Any earlier timer is cancelled before a new one is made, so at most one pending
      // auto-refresh comes from this screen's timer field.
      if(AppSettings.getInstance().isPromotionMode()) {
         if(this.loader.detail.timer != null) {
            this.loader.detail.timer.cancel();
         }

         this.loader.detail.timer = new Timer();
         // Fires once, 10 seconds after loading, and AutoRefreshTask then moves the screen to tab
         // 1.
         this.loader.detail.timer.schedule(new AutoRefreshTask(this), 10000L);
      }

   }
}
