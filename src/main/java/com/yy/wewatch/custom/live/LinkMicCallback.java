/*
 * A single method carries every status change, so an implementer switches on status and casts data
 * to match.
 */
package com.yy.wewatch.custom.live;

/**
 * Receives the link-mic status changes of LinkMicController: the new status and its payload
 * (coins needed for status 0, the "closed by me" flag for 1, else null).
 */
public interface LinkMicCallback {
    void onStatusChanged(int status, Object data);
}
