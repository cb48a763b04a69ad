/*
 * Accumulates the number of buffering spans and their total milliseconds, or seek spans when built
 * with seekstatistics true, and reports them at most about once per 60 s. Spans come in either as
 * paired setBufferingEnded(false)/(true) calls or as ready-made durations through
 * setBufferingTime. Only setBufferingTime and sendLast send, and both reset the counters to zero
 * afterwards. sendLast flushes leftovers only if the latest setBufferingTime kept its data. Send
 * reports only when player.isPSInit and player.useHiidoSDK are both set.
 */
package com.zalsaza.playersdk;

import com.zalsaza.playersdk.log.YYPlayerLog;
import com.yy.hiidostatis.api.n;

class BasePlayerMiddleStatistics {
  private long bufferingcount;
  private long bufferingtime;
  private long lastsendtime;
  /**
   * Minimum gap in milliseconds between two timed sends in setBufferingTime.
   */
  private final static int SEND_INTERNAL = 60000; // 60s
  private long bufferingStartTime;
  private boolean m_IsBuffering;
  /**
   * True after a send by sendLast or setBufferingTime. It stays true until a setBufferingTime call
   * that does not send, so a second sendLast in a row does nothing.
   */
  private boolean issend;
  private boolean isseek;
  /**
   * Chooses the seek or the buffer report and the log prefix. The value assigned from the argument
   * is the one that stays.
   */
  private boolean seekstatistics;
  final BasePlayer player;
  public BasePlayerMiddleStatistics(final BasePlayer player,boolean seekstatistics) {
	this.player = player;
    bufferingcount = 0;
    bufferingtime = 0;
    lastsendtime = 0;
    issend = false;
    isseek = false;
    this.seekstatistics = false;
    bufferingStartTime = 0;
    m_IsBuffering = false;
    this.seekstatistics = seekstatistics;
    issend = false;
    bufferingcount = 0;
    lastsendtime = 0;
  }

  /**
   * Builds an instance that sends buffer reports, with seekstatistics false.
   */
  public BasePlayerMiddleStatistics(final BasePlayer player) {
	this.player = player;
    bufferingcount = 0;
    bufferingtime = 0;
    lastsendtime = 0;
    issend = false;
    isseek = false;
    seekstatistics = false;
    bufferingStartTime = 0;
    m_IsBuffering = false;
    issend = false;
    bufferingcount = 0;
    lastsendtime = 0;
  }

  /**
   * Passing false opens a buffering span and true closes it. Repeated calls in the
   * same state are ignored. For example, opening at 1000 ms and closing at 1400 ms adds 400 to
   * bufferingtime and 1 to bufferingcount.
   */
  public void setBufferingEnded(boolean ended) {
    if ((ended == false) && (m_IsBuffering == false)) {
      bufferingStartTime = System.currentTimeMillis();
      m_IsBuffering = true;
    } else if ((ended == true) && (m_IsBuffering == true)) {
      ++bufferingcount;
      bufferingtime += System.currentTimeMillis() - bufferingStartTime;
      m_IsBuffering = false;
    }
  }

  public boolean getIsSeek() {
    return isseek;
  }

  public void setSeekFlag(boolean flag) {
    isseek = flag;
  }

  /**
   * Sends only when at least one span is pending and the last setBufferingTime did not already
   * send.
   */
  public void sendLast() {
    if (bufferingcount > 0 && issend == false) {
      // 发送缓冲统计
      Send();
      issend = true;
      lastsendtime = System.currentTimeMillis();
      bufferingtime = 0;
      bufferingcount = 0;
    }
  }

  /**
   * Drops any span opened by setBufferingEnded(false) and adds the given duration as one span. The
   * first call after construction always sends, because lastsendtime is 0. For example, a call 30
   * s after a send only accumulates, and a later call at 60 s or more sends the combined total.
   */
  public void setBufferingTime(long time) {
    m_IsBuffering = false;
    bufferingStartTime = 0;
    bufferingtime += time;
    ++bufferingcount;

    if (lastsendtime == 0 || System.currentTimeMillis() - lastsendtime >= SEND_INTERNAL) {
      // 发送缓冲统计
      Send();
      issend = true;
      lastsendtime = System.currentTimeMillis();
      bufferingtime = 0;
      bufferingcount = 0;
    } else {
      issend = false;
    }
  }

  /**
   * Totals are cast to int for the report content, and a null content is not passed on.
   */
  private void Send() {
    YYPlayerLog.debug(this,(seekstatistics ? "play_seek:" : "play_buf:") + " isseek=" + isseek + " bufferingcount="
        + bufferingcount + " bufferingtime=" + bufferingtime);
    if (player.isPSInit == true) {
      if (player.useHiidoSDK) {
        if (seekstatistics) {
          n content = player.mPS.getPlaySeekContent((int)bufferingtime, (int)bufferingcount);
          if (content != null)
            BasePlayer.statisAPI.a("webplayersdk", content, true, true);
        } else {
          n content = player.mPS.getPlayBufferContent((int)bufferingtime, (int)bufferingcount);
          if (content != null)
            BasePlayer.statisAPI.a("webplayersdk", content, true, true);
        }
      }
    }
  }
}
