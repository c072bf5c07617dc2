/*
 * Timer task that runs on the Timer's thread and only posts TabSwitchRunnable to the detail
 * screen's handler.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.TimerTask;

final class DelayedTabTask extends TimerTask {
	final GraphTouchHandler2 owner;

	DelayedTabTask(GraphTouchHandler2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.detail.handler.post(new TabSwitchRunnable(this));
	}
}
