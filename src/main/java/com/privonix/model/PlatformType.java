/*
 * Integer constants for two platform kinds; PLATFORM_DEFAULT is zero, PLATFORM_ALT one.
 */
package com.privonix.model;

public final class PlatformType {
    public static final int PLATFORM_DEFAULT = 0;
    public static final int PLATFORM_ALT = 1;
}
