/*
 * Collects one play's start figures through setters and sends them as a single record. issend
 * makes the send one-shot, so whichever of setBufferingTime and sendLast comes first decides the
 * record. BasePlayer makes a new instance for every playUrl.
 */
package com.zalsaza.playersdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The start record of one play: video size, input bit rate, the core's network figures and the
 * first buffering time. It goes out once, at the first buffering time or at the stop.
 */
class BasePlayerStartStatistics {
  final BasePlayer player;
  /**
   * Stamped when the object is made, which happens at playUrl or when the player is constructed.
   */
  private final long playTs = System.currentTimeMillis();
  private boolean issend;
  private int width;
  private int height;
  private int inputBitRate;
  private int firstBufferingTime;
  private Map<String, Object> httpStatistics = new HashMap<String, Object>();

  BasePlayerStartStatistics(final BasePlayer player) {
    this.player = player;
  }

  public boolean getIsSend() {
    return issend;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setInputBitRate(int bitRate) {
    inputBitRate = bitRate;
  }

  public void setHttpStatistics(Map<String, Object> statistics) {
    httpStatistics = statistics;
  }

  public void setBufferingTime(int time) {
    if (!issend) {
      firstBufferingTime = time;
      sendLast();
    }
  }

  public void sendLast() {
    if (issend) {
      return;
    }
    // Marked before the flags are checked, so with statistics off the record counts as sent and is
    // never tried again.
    issend = true;
    if (player.isPSInit && player.useHiidoSDK) {
      BasePlayer.statisAPI.a(PlayerStatistics.ACT, player.mPS.getPlayStartContent(player.getPlayingUrl(), playTs,
          width, height, inputBitRate, firstBufferingTime, httpStatistics), true, true);
    }
  }
}
