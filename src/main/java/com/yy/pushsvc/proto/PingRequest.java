/*
 * A message with no payload fields; construction only sets command to 2.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class PingRequest extends Marshallable{
	public PingRequest() {
		command = 2;
	}

}
