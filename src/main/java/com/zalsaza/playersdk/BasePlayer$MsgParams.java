package com.zalsaza.playersdk;

import android.os.Bundle;

//*******************************************************************************************************************
//
// 类说明：消息参数
//
public class BasePlayer$MsgParams {
  /**
   * One instance is reused for every message. Listeners must read it inside handleMsg, and any
   * field an event does not set keeps its value from an earlier message.
   */
  public int type; // 消息类型，如 1 开始播放 2 播放停止 3 播放进度

  public long param1; // 参数 1
  public long param2; // 参数 2
  public String param3;
  public Bundle bundle;
  public BasePlayer$MsgParams(final BasePlayer player) { this.player = player;}
  final BasePlayer player;
}
