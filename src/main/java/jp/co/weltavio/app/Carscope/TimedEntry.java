/*
 * One playback step: its delay in ms, and its event type.
 */
package jp.co.weltavio.app.Carscope;

final class TimedEntry {
  public int timestamp;
  public int type;

  public TimedEntry(int timestamp, int type) {
    this.timestamp = timestamp;
    this.type = type;
  }
}
