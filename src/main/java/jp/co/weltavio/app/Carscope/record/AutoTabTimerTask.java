/*
 * Timer task that runs on the Timer's thread and only posts AutoTabSwitchRunnable to the detail
 * screen's handler.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.TimerTask;

final class AutoTabTimerTask extends TimerTask {
	final GraphTouchHandler owner;

	AutoTabTimerTask(GraphTouchHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.handler.post(new AutoTabSwitchRunnable(this));
	}
}
