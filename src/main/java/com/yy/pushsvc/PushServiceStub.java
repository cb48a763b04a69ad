/*
 * Declares static init and release entry points with no parameters.
 */
package com.yy.pushsvc;

public final class PushServiceStub {

	/**
	 * 初始化
	 */
	private static void init() {
	}

	/**
	 * 释放
	 */
	private static void release() {
	}

}
