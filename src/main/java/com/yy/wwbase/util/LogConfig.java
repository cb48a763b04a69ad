/*
 * Always returns true from isEnabled, so file logging is never switched off.
 */
package com.yy.wwbase.util;

/**
 * Switch for writing the log to a file.
 */
public final class LogConfig {
    public static boolean isEnabled() {
        return true;
    }
}
