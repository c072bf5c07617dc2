package jp.co.weltavio.app.Carscope;

final class StartCheckPostRunnable implements Runnable {
  final StartCheckTimerTask task;

  StartCheckPostRunnable(StartCheckTimerTask task) {
    this.task = task;
  }

  /**
   * Runs on the handler's thread, always after advancePhase has run.
   */
  public final void run() {
    this.task.check.checkPhase();
  }
}
