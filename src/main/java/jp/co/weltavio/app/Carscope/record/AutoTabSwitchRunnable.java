/*
 * Posted by AutoTabTimerTask to switch the detail screen to tab 2, record that tab in selectedTab,
 * and refresh the display.
 */
package jp.co.weltavio.app.Carscope.record;

final class AutoTabSwitchRunnable implements Runnable {
	final AutoTabTimerTask owner;

	AutoTabSwitchRunnable(AutoTabTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.owner.tabHost.setCurrentTab(2);
		owner.owner.owner.selectedTab = 2;
		owner.owner.owner.refreshDisplay();
	}
}
