/*
 * Timer task that runs on the Timer's thread and only posts AutoTabRunnable to the detail screen's
 * handler.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.TimerTask;

final class AutoTabTask extends TimerTask {
	final ShowDataRunnable owner;

	AutoTabTask(ShowDataRunnable owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.owner.handler.post(new AutoTabRunnable(this));
	}
}
