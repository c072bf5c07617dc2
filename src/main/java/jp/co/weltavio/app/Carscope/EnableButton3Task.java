/*
 * Runnable that looks up the Button3 view in the connect activity and enables it when run.
 */
package jp.co.weltavio.app.Carscope;

import android.widget.Button;

final class EnableButton3Task implements Runnable {
	final CarscopeConnectDialog dialog;

	EnableButton3Task(CarscopeConnectDialog d) {
		dialog = d;
	}

	@Override
	public final void run() {
		Button button = (Button) dialog.findViewById(R.id.Button3);
		button.setEnabled(true);
	}
}
