/*
 * Two retry-flag constants: on is 1 and off is -1.
 */
package com.yy.wewatch.listener;

public final class RetryState {
    public static final int RETRY_ON = 1;

    public static final int RETRY_OFF = -1;
}
