/*
 * Posted when the drive has no record or no samples. It shows a long NO_DRIVE_DATA toast,
 * dismisses the progress dialog, then finishes the detail activity.
 */
package jp.co.weltavio.app.Carscope.record;

import android.widget.Toast;

import jp.co.weltavio.app.Carscope.R;

final class NoDataRunnable implements Runnable {
	final LoadDataThread owner;

	NoDataRunnable(LoadDataThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.context, owner.owner.getResources().getText(R.string.NO_DRIVE_DATA), Toast.LENGTH_LONG).show();
		owner.owner.progressDialog.dismiss();
		owner.owner.finish();
	}
}
