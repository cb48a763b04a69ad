/*
 * Holds the process-wide signal uid, which stays 0 until a login succeeds.
 */
package com.yy.wewatch.signal.datamodel;

/**
 * The signal account of the logged-in user; YcLoginImpl fills it from the login result.
 */
public class YcUserInfo {
    private static final YcUserInfo instance = new YcUserInfo();

    public long uid = 0;

    public static YcUserInfo getInstance() {
        return instance;
    }
}
