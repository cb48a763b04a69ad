/*
 * Stand-in for the Umeng share SDK: the listener type the service registers and unregisters.
 */
package com.umeng.socialize.bean;

public final class CallbackConfig {
    private CallbackConfig() {
    }

    public interface ICallbackListener {
    }
}
