package jp.co.weltavio.app.Carscope;

final class StartCheckPostRunnable implements Runnable {
  final StartCheckTimerTask task;

  StartCheckPostRunnable(StartCheckTimerTask task) {
    this.task = task;
  }

  /**
   * Runs on the handler's thread; checkPhase moves on from phase 0 by itself.
   */
  public final void run() {
    // Cleared here, on the same thread as the key and touch handlers, so they don't run the
    // checks a second time.
    this.task.check.delayTimer = null;
    this.task.check.checkPhase();
  }
}
