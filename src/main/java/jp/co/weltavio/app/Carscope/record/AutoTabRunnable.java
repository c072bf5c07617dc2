/*
 * Posted by AutoTabTask to switch the detail screen to tab 1, record that tab in selectedTab, and
 * refresh the display.
 */
package jp.co.weltavio.app.Carscope.record;

final class AutoTabRunnable implements Runnable {
	final AutoTabTask owner;

	AutoTabRunnable(AutoTabTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.owner.owner.tabHost.setCurrentTab(1);
		owner.owner.owner.owner.selectedTab = 1;
		owner.owner.owner.owner.refreshDisplay();
	}
}
