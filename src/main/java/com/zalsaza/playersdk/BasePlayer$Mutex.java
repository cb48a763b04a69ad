package com.zalsaza.playersdk;

import android.util.Log;

//*******************************************************************************************************************
//
// 类说明：互斥对象
//
public class BasePlayer$Mutex {
  private boolean syncLock;
  public BasePlayer$Mutex(final BasePlayer player) {
	 this.player = player;
	 syncLock = false;
  }
  /**
   * Not reentrant: a second lock() from the holding thread waits forever. An interrupt is only
   * logged, and the wait resumes.
   */
  public synchronized void lock() {
    while (syncLock) {
      try {
        wait();
      } catch (Exception e) {
        Log.e("PlayerBase", e.getStackTrace().toString());
      }
    }
    syncLock = true;
  }

  /**
   * Any thread may unlock, not only the one that locked.
   */
  public synchronized void unlock() {
    syncLock = false;
    notifyAll();
  }
  final BasePlayer player;
}
