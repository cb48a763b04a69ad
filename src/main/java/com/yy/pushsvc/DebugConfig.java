/*
 * Holds a compile-time debug switch, fixed to false here.
 */
package com.yy.pushsvc;

public final class DebugConfig {
	public static final boolean DEBUG = false;
}
