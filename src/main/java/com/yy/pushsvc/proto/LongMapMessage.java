/*
 * Encodes a token and then a count-prefixed run of long key/value pairs; unmarshall only runs the
 * base decoding.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class LongMapMessage extends Marshallable {

	public byte[] token;
	public Map<Long, Long> pairs;

	public LongMapMessage() {
		// A HashMap has no defined iteration order, so the order of pairs on the wire is not
		// fixed.
		pairs = new HashMap<Long, Long>();
		command = 17;
	}

	@Override
	public byte[] marshall() {
		pushBytes(token);

		// The size goes first so a reader knows how many key-then-value pairs follow.
		pushInt(pairs.size());
		Iterator<Entry<Long, Long>> it = pairs.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Long, Long> entry = it.next();

			pushInt64(entry.getKey().longValue());
			pushInt64(entry.getValue().longValue());
		}
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
	}

}
