/*
 * Runnable posted by AutoRefreshTask. It switches the detail screen to tab 1, records that as the
 * selected tab and refreshes the display to match.
 */
package jp.co.weltavio.app.Carscope.record;

final class TabSwitchRunnable2 implements Runnable {
   final AutoRefreshTask task;

   TabSwitchRunnable2(AutoRefreshTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.completion.loader.detail.tabHost.setCurrentTab(1);
      this.task.completion.loader.detail.selectedTab = 1;
      this.task.completion.loader.detail.refreshDisplay();
   }
}
