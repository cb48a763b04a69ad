/*
 * Adds up one play's buffering and pause figures, which are fed in from outside, and setStopTime
 * turns them into a stop record.
 */
package com.zalsaza.playersdk;

/**
 * The stop record of one play: time played less the pauses, buffering, and whether the stream
 * failed or played to its end. setStopTime sends it.
 */
class BasePlayerStopStatistics {
  final BasePlayer player;
  long lastPauseTime;
  long playPauseTimeSum;
  private long startTime;
  private long bufferTime;
  private int bufferCount;
  private int streamError;
  private int streamOver;

  BasePlayerStopStatistics(final BasePlayer player) {
    this.player = player;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime() {
    startTime = System.currentTimeMillis();
  }

  public int getStreamError() {
    return streamError;
  }

  public void setStreamError(int error) {
    streamError = error;
  }

  public void setStreamOver(int over) {
    streamOver = over;
  }

  public void setBufferTime(long time) {
    // Each call adds to both the total and the count: calls with 300 and then 500 give bufferTime
    // 800 over 2 buffering spells.
    bufferTime += time;
    ++bufferCount;
  }

  public void setStopTime() {
    // Example: a play started at 10,000 and stopped at 70,000 with 15,000 ms paused gives 45,000
    // ms played.
    int playTime = (int) (System.currentTimeMillis() - startTime - playPauseTimeSum);
    if (player.isPSInit && player.useHiidoSDK) {
      BasePlayer.statisAPI.a(PlayerStatistics.ACT, player.mPS.getPlayStopContent(player.getPlayingUrl(), 0, 0,
          (int) bufferTime, bufferCount, playTime, streamError, streamOver), true, true);
    }
    // startTime goes back to 0 after each stop, while the buffering and pause sums keep growing.
    startTime = 0;
  }
}
