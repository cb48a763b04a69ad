/*
 * Two play-state constants: on is 1 and off is -1.
 */
package com.yy.wewatch.listener;

public final class PlayState {
    public static final int STATE_ON = 1;

    public static final int STATE_OFF = -1;
}
