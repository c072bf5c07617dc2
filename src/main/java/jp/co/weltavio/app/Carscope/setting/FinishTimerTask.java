package jp.co.weltavio.app.Carscope.setting;

import java.util.TimerTask;

/**
 * A timer task that closes the settings screen or scrolls its list to the end.
 */
final class FinishTimerTask extends TimerTask {
	/**
	 * Parent activity.
	 */
	final CarscopeSetting setting;
	/**
	 * Get the instance.
	 * @param setting The parent activity.
	 */
	FinishTimerTask(final CarscopeSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public final void run() {
		// Once the list has scrolled to the end the screen is closed directly; otherwise the list
		// scroll is posted through setting.handler instead of running on the timer thread.
		if (setting.scrolledToEnd) {
            setting.finish();
        } else {
            setting.handler.post(new ScrollToEndRunnable(this));
        }
	}
}
