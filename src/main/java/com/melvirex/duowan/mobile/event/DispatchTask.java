/*
 * Runnable queued on the registry's executor, one per registered callback; run calls that
 * callback's onEvent with the stored code and arguments on the executor thread.
 */
package com.melvirex.duowan.mobile.event;

final class DispatchTask implements Runnable {
  final EventRegistry registry;

  final EventCallback callback;

  final int code;

  final Object[] args;

  DispatchTask(EventRegistry registry, EventCallback callback, int code, Object[] args) {
    super();
    this.registry = registry;
    this.callback = callback;
    this.code = code;
    this.args = args;
  }

  @Override
  public final void run() {
    callback.onEvent(code, args);
  }

}
