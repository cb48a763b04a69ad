/*
 * Holds one process-wide flag that tells whether the signal link is closed.
 */
package com.yy.wewatch.signal.datamodel;

/**
 * State of the signal link; YcLoginImpl keeps it from the channel-closed events.
 */
public class YcSystemInfo {
    private static final YcSystemInfo instance = new YcSystemInfo();

    public boolean mIsChClosed = false;

    public static YcSystemInfo getInstance() {
        return instance;
    }
}
