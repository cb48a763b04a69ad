/*
 * Deprecated empty interface with no methods to implement.
 */
package com.zalsaza.live.video;

@Deprecated
public interface IVideoLiveCallback {
}
