/*
 * Posted by DelayedTabTask to switch GraphTouchHandler2's detail screen to tab 2, record
 * selectedTab, and refresh.
 */
package jp.co.weltavio.app.Carscope.record;

final class TabSwitchRunnable implements Runnable {
	final DelayedTabTask owner;

	TabSwitchRunnable(DelayedTabTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.detail.tabHost.setCurrentTab(2);
		owner.owner.detail.selectedTab = 2;
		owner.owner.detail.refreshDisplay();
	}
}
