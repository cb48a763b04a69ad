/*
 * Restarts playback after a hardware decoding error. It releases the player, and if the surface
 * still exists it saves the position into m_hardware_seek, which the playing event restores. It
 * also stores hardwareAcceleration 0 in preferences, then plays mPlayingUrl again.
 */
package com.zalsaza.playersdk;

import android.content.SharedPreferences;

//*******************************************************************************************************************
//
// 类说明：关闭硬解后重启播放器
//

class BasePlayerRestartRunnable implements Runnable {
  BasePlayerRestartRunnable(final BasePlayer player) {
	this.player = player;
  }
  final BasePlayer player;
  @Override
  public void run() {
	player.interal_releasePlayer();	
	if (!player.m_surfacedestroyed) {
      player.m_hardware_seek = player.getTime();
      player.hardwareAcceleration = 0;
      SharedPreferences.Editor editor = player.mPreferences.edit();
      editor.putInt("hardwareAcceleration", player.hardwareAcceleration);
      editor.commit();
	}
	player.playUrl(player.mPlayingUrl);
  }
}
