/*
 * Base for the controller's handler tasks. It keeps the controller both as a plain field and
 * through a WeakReference, and subclasses end their run when the reference's get() returns null.
 */
package com.yy.wewatch.custom.live;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable implements Runnable {
  final LiveController controller;
  protected WeakReference<LiveController> controllerRef = null;

  public WeakRunnable(LiveController paramLiveController1, LiveController paramLiveController2) {
    this.controller = paramLiveController1;
    this.controllerRef = new WeakReference<LiveController>(paramLiveController2);
  }
}
