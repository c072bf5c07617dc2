/*
 * Runnable that scrolls the activity's log scroll view fully down to its bottom edge.
 */
package jp.co.weltavio.app.Carscope;

import android.widget.ScrollView;

final class ScrollToBottomTask implements Runnable {
	final CarscopeLogViewActivity activity;
	ScrollToBottomTask(CarscopeLogViewActivity a) { this.activity = a; }
	@Override
	public final void run() { activity.logScrollView.fullScroll(ScrollView.FOCUS_DOWN); }
}
