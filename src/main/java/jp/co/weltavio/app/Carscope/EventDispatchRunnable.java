/*
 * Runs one step of promotion playback on the handler: it calls the activity hook chosen by the
 * type of the entry at frameStage, then moves frameStage on.
 */
package jp.co.weltavio.app.Carscope;

final class EventDispatchRunnable implements Runnable {
  final PeriodicTickRunnable tick;

  EventDispatchRunnable(PeriodicTickRunnable tick) {
    this.tick = tick;
  }

  public final void run() {
    switch (this.tick.activity.items.get(this.tick.activity.frameStage).type) {
    case 4:
      this.tick.activity.onTimerTick();
      break;
    case 5:
      this.tick.activity.onDataReady();
      break;
    case 0:
      this.tick.activity.onClearData();
      break;
    case 1:
      this.tick.activity.togglePeakMode();
      break;
    case 2:
      this.tick.activity.onPreRefresh();
      break;
    case 3:
      this.tick.activity.onPostRefresh();
      break;
    }
    // Advanced even for a type outside 0 to 5, so an unknown entry is passed over instead of
    // holding up playback.
    this.tick.activity.frameStage++;
  }
}
