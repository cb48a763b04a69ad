/*
 * Carries one int, the channel state, as a four-byte little-endian message.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

/** Event 99: the channel's state, 1 up, 2 error, 0 or 3 down. */
public final class ChannelStateMessage extends Marshallable {

	public int state;

	@Override
	public byte[] marshall() {
		pushInt(state);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// The state is popped right after wrapping, so data needs at least four bytes.
		state = popInt();
	}
}
