package com.melvirex.duowan.mobile.event;

/**
 * {@code EventCallback} must be implemented to respond appropriate event. Each implementation is easy to invoked by an
 * int event code.
 *
 */
public interface EventCallback {

  /**
   * Called by the event to notify
   *
   * @param eventCode
   *          The event code
   * @param args
   *          The dynamic event data
   */
  public void onEvent(int eventCode, Object... args);

}
