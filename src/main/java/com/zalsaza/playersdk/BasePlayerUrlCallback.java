/*
 * Receives the result of a URL lookup for one play id. Stale results are dropped: when the core is
 * gone, another id is current, or the surface is destroyed. An empty or null URL reports type 7 to
 * the listener. Otherwise the URL is handed to the player's handler as message -4, which stops
 * playback and plays the URL on the handler's thread.
 */
package com.zalsaza.playersdk;

import android.os.Bundle;
import android.os.Message;

import com.zalsaza.playersdk.log.YYPlayerLog;
import com.zalsaza.playersdk.manager.PlayerManager.ICallBack;

//*******************************************************************************************************************
//
// 类说明：获取播放地址的回调
//

class BasePlayerUrlCallback implements ICallBack {
  BasePlayerUrlCallback(final BasePlayer player, String playID) {
	this.player = player;
	this.cvodid = playID;
  }
  final BasePlayer player;
  final String cvodid;
  @Override
  public void onRequestComplete(String url) {		
    if (player.libvlc == null || !player.currentPlayId.equals(this.cvodid) || player.m_surfacedestroyed == true) {
      YYPlayerLog.debug(this,"current play id:" + player.currentPlayId + ",cvodid:" + this.cvodid + ", surfaceDestroyed:" + player.m_surfacedestroyed);
      return;
    }

    if (url == null || "".equals(url)) {
      YYPlayerLog.error(this,"playId error,get url failed");
      if ((player.msgListener != null)) {
        player.params.type = 7;
        player.msgListener.handleMsg(player.params);
      }
      return;
    }	
		
	synchronized(player) {
      // Clears every pending message and callback first so that nothing queued earlier runs after
      // the new URL starts.
      player.mHandler.removeCallbacksAndMessages(null);
      YYPlayerLog.debug(this,"current play url:" + url + "\r\n");
      Bundle data = new Bundle();
      data.putString("url", url);
      Message msg = Message.obtain();
      msg.what = -4;
      msg.setData(data);
      player.mHandler.sendMessage(msg);
	}
  }
}
