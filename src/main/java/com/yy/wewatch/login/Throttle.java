/*
 * Flags a call as repeated if under one second since the last accepted call, stored in lastTime.
 */
package com.yy.wewatch.login;

/**
 * 防连点
 *
 */
public final class Throttle {
	public static long lastTime = 0;
	
	private static boolean isRepeated() {
		long currentTime = System.currentTimeMillis();
		long duration = currentTime - lastTime;
		if (0 < duration && duration < 1000) {
			return true;
		} else {
			lastTime = currentTime;
			return false;
		}
	}
}
