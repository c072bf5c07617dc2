/*
 * Posted after loading succeeds. It dismisses the progress dialog and shows the data. In promotion
 * mode, it cancels any timer on the shared field and schedules AutoTabTask 10 seconds later, which
 * switches to tab 1.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.Timer;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class ShowDataRunnable implements Runnable {
	final LoadDataThread owner;

	ShowDataRunnable(LoadDataThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.progressDialog.dismiss();
		owner.owner.refreshDisplay();
		if (AppSettings.getInstance().isPromotionMode()) {
			if (owner.owner.timer != null) {
				owner.owner.timer.cancel();
			}
			owner.owner.timer = new Timer();
			owner.owner.timer.schedule(new AutoTabTask(this), 10000);
		}
	}
}
