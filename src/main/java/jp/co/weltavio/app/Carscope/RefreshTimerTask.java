package jp.co.weltavio.app.Carscope;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
  final CarscopeRealtimeActivityBase activity;

  RefreshTimerTask(CarscopeRealtimeActivityBase activity) {
    super();
    this.activity = activity;
  }

  RefreshTimerTask(CarscopeRealtimeActivityBase activity, byte ignored) {
    this(activity);
  }

  public final void run() {
    // updatePosted marks a post as still in flight and is cleared at the end of
    // PeriodicTickRunnable.run. A slow UI thread therefore drops timer ticks instead of queueing
    // them.
    if (!this.activity.dialogOpen && !this.activity.updatePosted) {
      this.activity.updatePosted = true;
      this.activity.handler.post(this.activity.updateTask);
    }
  }
}
