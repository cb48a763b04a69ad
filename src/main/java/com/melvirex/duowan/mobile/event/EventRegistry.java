package com.melvirex.duowan.mobile.event;

import com.melvirex.duowan.mobile.utils.Log2;
import com.melvirex.duowan.mobile.utils.ThreadPools;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

/**
 * {@code EventRegistry} is responsible of managing {@link EventCallback} and events.
 * Those {@code EventCallback}s will be invoked when there are event happenings.
 *
 */
final class EventRegistry {
  private final ExecutorService executor = ThreadPools.newExecutor();

  /**
   * Maps each target to its callbacks. Copy-on-write sets let dispatch iterate while others
   * register or unregister.
   */
  final ConcurrentHashMap<Object, CopyOnWriteArraySet<EventCallback>> listenersByTarget = new ConcurrentHashMap<Object, CopyOnWriteArraySet<EventCallback>>();

  public final void register(Object target, EventCallback callback) {
    CopyOnWriteArraySet<EventCallback> callbackSet = getCallbacks(target, true);
    // Removing first means an equal callback already present is replaced by the new instance, not
    // kept.
    removeCallback(callbackSet, callback);
    callbackSet.add(callback);

    Log2.debug(this, "registCallback for %s, callback size = %d", target, callbackSet.size());
  }

  private CopyOnWriteArraySet<EventCallback> getCallbacks(Object target, boolean isNew) {
    CopyOnWriteArraySet<EventCallback> callbackSet = listenersByTarget.get(target);
    if (callbackSet == null) {
      // Double-checked creation so that two racing registrations for a new target share one set.
      // With isNew false, nothing is created and null may be returned.
      synchronized (this) {
        CopyOnWriteArraySet<EventCallback> target_ = listenersByTarget.get(target);
        if (target_ == null && isNew) {
          target_ = new CopyOnWriteArraySet<EventCallback>();
          listenersByTarget.put(target, target_);
        }
        callbackSet = listenersByTarget.get(target);
      }
    }

    return callbackSet;
  }

  static void removeCallback(CopyOnWriteArraySet<EventCallback> callbackSet, EventCallback callback) {
    if (callbackSet == null || callback == null) {
      return;
    }

    callbackSet.remove(callback);
  }

  /** registers callback with this registry itself as the target */
  private void registerOnSelf(EventCallback callback) {
    // This registers the callback under the registry itself as target; it removes nothing.
    register(this, callback);
  }

  /** unregister callback from all targets */
  private void unregisterFromAll(final EventCallback callback) {
    Collection<CopyOnWriteArraySet<EventCallback>> allCallbackSet = listenersByTarget.values();
    for (CopyOnWriteArraySet<EventCallback> callbackSet : allCallbackSet) {
      removeCallback(callbackSet, callback);
    }
  }

  private boolean dispatchCode(int code) {
    return dispatch(this, code, null);
  }

  private boolean dispatchCodeTo(Object target, int code) {
    return dispatch(target, code, null);
  }

  private boolean dispatchCodeWithArgs(int code, Object... args) {
    return dispatch(this, code, args);
  }

  /**
   * Dispatch to the all registered listeners.
   *
   * @param target
   *          The target which the event came from
   * @param code
   *          The event code
   * @param args
   *          The event params which is dynamic
   * @return {@code true} dispatching always returns true for now
   */
  public final boolean dispatch(Object target, final int code, final Object... args) {
    CopyOnWriteArraySet<EventCallback> callbackSet = getCallbacks(target, false);
    if (callbackSet != null) {
      for (EventCallback callback : callbackSet) {
        // Each callback gets its own executor task, so delivery order across callbacks is not
        // guaranteed.
        executor.execute(new DispatchTask(this, callback, code, args));
      }
    }

    // Returns true even when no callback is registered for the target.
    return true;
  }
}
