/*
 * Marshallable request with no payload; only the command code is set.
 */
package com.yy.pushsvc;

/**
 * ping命令
 * 
 */
public final class PingRequest extends Marshallable {

	/**
	 * 无参构造方法
	 */
	PingRequest() {
		command = 2;
	}
}
