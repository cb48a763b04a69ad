/*
 * Declares the single callback through which native push events arrive with their raw body bytes.
 */
package com.yy.pushsvc.jni;

/** Receives the events the native push channel raises: an event id and its marshalled body. */
public interface INativeEventHandler {
	void onEvent(int eventMask, byte[] payload);
}
