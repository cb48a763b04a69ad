/*
 * A single callback, which ServerRecorder calls from its call-state watcher.
 */
package com.yy.wewatch.login;

/**
 * Told by ServerRecorder when a phone call is picked up or placed.
 */
public interface PhoneConnectListener
{
  void onPhoneConnected();
}
