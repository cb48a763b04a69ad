/*
 * Invokes one subscribed method reflectively on its listener's target, spreading the event
 * argument array as the method's parameters. Any Throwable is caught and logged with the method,
 * arguments and target rather than escaping into the main looper that runs this task.
 */
package com.melvirex.duowan.mobile.event;

import com.melvirex.duowan.mobile.utils.Log2;

import java.lang.reflect.Method;
import java.util.Arrays;

final class MethodInvokeTask implements Runnable {
    final AnnotatedMethodListener owner;
    final Method method;
    final Object[] args;

    MethodInvokeTask(AnnotatedMethodListener owner, Method method, Object[] args) {
        this.owner = owner;
        this.method = method;
        this.args = args;
    }

    @Override
    public final void run() {
        try {
            // The array's length and element types must match the subscriber's parameters, or
            // invoke throws and the error is only logged.
            this.method.invoke(this.owner.target, this.args);
        } catch (Throwable err) {
            Log2.error(this, "error happened on invoking %s, params = %s, listener = %s, error = %s", this.method, Arrays.toString(this.args), this.owner.target, err.toString());
        }
    }
}
