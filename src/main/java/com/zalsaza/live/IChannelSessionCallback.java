/*
 * Receives the engine's raw events as an event code plus the event's encoded bytes.
 */
package com.zalsaza.live;

public interface IChannelSessionCallback {
    void onMediaEvent(int event, byte[] data);
}
