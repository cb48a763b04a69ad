package com.melvirex.duowan.mobile.event;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Event bus lets you dispatch and listen to events from any place of a process.
 *
 */
public final class EventBus {
  /** Registry for internal use only */
  private static final EventRegistry registry = new EventRegistry();

  /**
   * Register a {@code EventCallback} or an annotated java object
   *
   * @param event
   *          The class the listener is registered on
   * @param listener
   *          The listener
   */
  public static void register(Class<?> event, Object listener) {
    // Objects with no @Subscribe method and not implementing EventCallback are ignored without
    // error.
    EventCallback callback = toCallback(listener);
    if (callback != null) {
      registry.register(event, callback);
    }
  }

  private static EventCallback toCallback(Object o) {
    if (o instanceof EventCallback) {
      return (EventCallback) o;
    }

    // A new wrapper per call works for unregistering because wrappers compare equal by target.
    AnnotatedMethodListener methodCallback = new AnnotatedMethodListener(o);
    return methodCallback.isReady() ? methodCallback : null;
  }

  /**
   * UnRegister a annotated java object. Call this in {@link android.app.Activity#onDestroy()} or
   * {@link android.app.Service#onDestroy()}.
   *
   * @param listener
   *          The listener
   */
  public static void unregister(Object listener) {
    EventCallback callback = toCallback(listener);
    if (callback != null) {
      // Removed from every target's set, whichever class it was registered under.
      for (CopyOnWriteArraySet<EventCallback> callbackSet : registry.listenersByTarget.values()) {
        EventRegistry.removeCallback(callbackSet, callback);
      }
    }
  }

  public static void dispatch(Object target, int code, Object... args) {
    if (target == null) {
      return;
    }

    if (target instanceof Class<?>) {
      registry.dispatch(target, code, args);
    } else {
      // Instances dispatch under their runtime class, so listeners must be registered under that
      // exact class; superclasses do not match.
      registry.dispatch(target.getClass(), code, args);
    }
  }
}
