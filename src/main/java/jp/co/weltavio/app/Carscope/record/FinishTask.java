/*
 * Timer task that posts a FinishRunnable to the detail screen's handler, so finish runs there
 * instead of on the timer thread.
 */
package jp.co.weltavio.app.Carscope.record;

import java.util.TimerTask;

final class FinishTask extends TimerTask {
  final GraphRenderer owner;

  FinishTask(GraphRenderer inner) {
    owner = inner;
  }

  @Override
  public void run() {
    owner.detail.handler.post(new FinishRunnable(this));
  }
}
