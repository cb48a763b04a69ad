/*
 * Adapts any object to EventCallback. The constructor scans the object's declared methods once for
 * @Subscribe and keys them by event code. onEvent looks up the incoming code and posts a
 * MethodInvokeTask to the main looper, so subscriber methods run on the UI thread whatever thread
 * dispatched. equals and hashCode depend only on the target, which lets a fresh wrapper stand in
 * for a registered one.
 */
package com.melvirex.duowan.mobile.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.lang.reflect.Method;

/**
 * A listener that listens {@link EventBus}.
 *
 */
public final class AnnotatedMethodListener implements EventCallback {
  /**
   * Shared by every instance; posting here moves invocation from the executor thread onto the main
   * thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Keyed by Subscribe.code(). SparseArray.put replaces, so when two methods share a code only one
   * is kept, depending on getDeclaredMethods order.
   */
  private final SparseArray<Method> methodsByCode = new SparseArray<Method>();

  final Object target;

  /**
   * Scans only methods declared on the target's own class, not inherited ones. A null target
   * throws NullPointerException at getClass.
   */
  public AnnotatedMethodListener(Object target) {
    this.target = target;
    Method[] methods = this.target.getClass().getDeclaredMethods();
    Subscribe anno = null;
    for (Method method : methods) {
      anno = method.getAnnotation(Subscribe.class);
      if (anno != null) {
        // Lets non-public subscriber methods be invoked later by MethodInvokeTask.
        method.setAccessible(true);
        methodsByCode.put(anno.code(), method);
      }
    }
  }

  public final boolean isReady() {
    // EventBus uses this to turn away objects that have no subscribed methods.
    return target != null && methodsByCode.size() > 0;
  }

  @Override
  public final void onEvent(int eventCode, Object... args) {
    if (!isReady()) {
      return;
    }
    Method m = methodsByCode.get(eventCode);
    if (m != null) {
      // dispatch event to the main thread
      mainHandler.post(new MethodInvokeTask(this, m, args));
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null || !(o instanceof AnnotatedMethodListener)) {
      return false;
    }
    AnnotatedMethodListener other = (AnnotatedMethodListener) o;
    // Equality follows the target alone, so a new wrapper built during unregister matches the one
    // registered for the same object.
    return this.target == other.target || (target != null && target.equals(other.target));
  }

  @Override
  public final int hashCode() {
    return target == null ? 0 : target.hashCode();
  }

}
