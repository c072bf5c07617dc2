package jp.co.weltavio.app.Carscope;

import java.util.TimerTask;

final class StartCheckTimerTask extends TimerTask {
  final CarscopeStartCheck check;

  StartCheckTimerTask(CarscopeStartCheck check) {
    super();
    this.check = check;
  }

  public final void run() {
    // After cancel the timer runs no further tasks. The checks run once, posted to the handler's
    // thread.
    this.check.delayTimer.cancel();
    this.check.handler.post(new StartCheckPostRunnable(this));
  }
}
