/*
 * Timer task that posts a TabSwitchRunnable2 through the detail screen's handler, so the tab
 * switch runs on that handler's thread rather than the timer's.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.TimerTask;

final class AutoRefreshTask extends TimerTask {
   final LoadCompleteRunnable completion;

   AutoRefreshTask(LoadCompleteRunnable completion) {
      this.completion = completion;
   }

   @Override
   public final void run() {
      this.completion.loader.detail.handler.post(new TabSwitchRunnable2(this));
   }
}
