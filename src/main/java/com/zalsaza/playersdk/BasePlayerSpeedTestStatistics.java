/*
 * Holds the latest delay, jitter and packet-loss figures for the video server and two test
 * servers, each filled by its own setter. Send passes them to mPS.getPlayActiveContent and passes
 * the result to statisAPI.a. Values stay between sends, and any figure that was never set goes out
 * as 0.
 */
package com.zalsaza.playersdk;

import com.yy.hiidostatis.api.n;

/**
 * Network quality towards the video server and two test servers (delay, jitter, packet loss),
 * sent as one record by Send.
 */
class BasePlayerSpeedTestStatistics {
  final BasePlayer player;
  long lastSendTime;
  boolean longBufferingVideoFlag;
  String videoIP = "";
  String testIP1 = "";
  String testIP2 = "";
  private int videoIPDelay, videoIPJitter, videoIPPacketloss;
  private int testIP1Delay, testIP1Jitter, testIP1Packetloss;
  private int testIP2Delay, testIP2Jitter, testIP2Packetloss;

  BasePlayerSpeedTestStatistics(final BasePlayer player) {
    this.player = player;
  }

  public void setVideoIP(String ip) { videoIP = ip; }
  public void setVideoIPDelay(int delay) { videoIPDelay = delay; }
  public void setVideoIPJitter(int jitter) { videoIPJitter = jitter; }
  public void setVideoIPPacketloss(int loss) { videoIPPacketloss = loss; }
  public void setTestIP1(String ip) { testIP1 = ip; }
  public void setTestIP1Delay(int delay) { testIP1Delay = delay; }
  public void setTestIP1Jitter(int jitter) { testIP1Jitter = jitter; }
  public void setTestIP1Packetloss(int loss) { testIP1Packetloss = loss; }
  public void setTestIP2(String ip) { testIP2 = ip; }
  public void setTestIP2Delay(int delay) { testIP2Delay = delay; }
  public void setTestIP2Jitter(int jitter) { testIP2Jitter = jitter; }
  public void setTestIP2Packetloss(int loss) { testIP2Packetloss = loss; }

  public void Send() {
    // The time is stamped even when statistics are off, so lastSendTime marks the last attempt,
    // not the last record sent.
    lastSendTime = System.currentTimeMillis();
    // Both flags come from the player's initPlayerStatistics call.
    if (player.isPSInit && player.useHiidoSDK) {
      n content = player.mPS.getPlayActiveContent(videoIPDelay, videoIPJitter, videoIPPacketloss, testIP1,
          testIP1Delay, testIP1Jitter, testIP1Packetloss, testIP2, testIP2Delay, testIP2Jitter, testIP2Packetloss);
      // A null content sends nothing.
      if (content != null)
        BasePlayer.statisAPI.a(PlayerStatistics.ACT, content, true, true);
    }
  }
}
