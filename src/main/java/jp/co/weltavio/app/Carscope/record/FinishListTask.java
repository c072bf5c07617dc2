/*
 * When the timer fires, this task finishes the record list activity from the timer's thread.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.TimerTask;

final class FinishListTask extends TimerTask {
	final CarscopeRecordList owner;

	FinishListTask(CarscopeRecordList owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.finish();
	}

}
