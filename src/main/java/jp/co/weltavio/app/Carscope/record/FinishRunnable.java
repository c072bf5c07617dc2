/*
 * Runs on the detail screen's handler thread and calls finish on that screen.
 */
package jp.co.weltavio.app.Carscope.record;

final class FinishRunnable implements Runnable {
  final FinishTask task;

  FinishRunnable(final FinishTask outer) {
    task = outer;
  }

  @Override
  public void run() {
    task.owner.detail.finish();
  }
}
