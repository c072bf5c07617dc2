package jp.co.weltavio.app.Carscope;

import java.util.TimerTask;

final class StartCheckTimerTask extends TimerTask {
  final CarscopeStartCheck check;

  StartCheckTimerTask(CarscopeStartCheck check) {
    super();
    this.check = check;
  }

  public final void run() {
    // After cancel the timer runs no further tasks. advancePhase runs on the timer thread, while
    // checkPhase is posted to the handler's thread.
    this.check.delayTimer.cancel();
    this.check.advancePhase();
    this.check.handler.post(new StartCheckPostRunnable(this));
  }
}
