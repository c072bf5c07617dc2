/*
 * Timer task that opens the detail screen for the first displayed record and then closes the list
 * through closeList. It needs displayItems to be non-empty. If building the intent for
 * CarscopeRecordDetail throws NoClassDefFoundError, it uses CarscopeRecordDetail2 instead.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.Intent;

import java.util.TimerTask;

final class OpenDetailTask extends TimerTask {
	final CarscopeRecordList owner;

	OpenDetailTask(CarscopeRecordList owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Intent intent;
		try {
			intent = new Intent(owner.getApplicationContext(), CarscopeRecordDetail.class);
		} catch (NoClassDefFoundError ncdfe) {
			intent = new Intent(owner.getApplicationContext(), CarscopeRecordDetail2.class);
		}
		intent.putExtra("history_id", owner.displayItems.get(0).historyId);
		owner.startActivity(intent);
		CarscopeRecordList.closeList(owner);
	}
}
