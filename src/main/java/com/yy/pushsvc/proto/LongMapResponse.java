/*
 * Decodes a count followed by that many long key/value pairs into a HashMap; marshall adds nothing
 * to the base encoding.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.HashMap;
import java.util.Map;

public final class LongMapResponse extends Marshallable {

	public Map<Long, Long> pairs;

	public LongMapResponse() {
		pairs = new HashMap<Long, Long>();
	}

	@Override
	public byte[] marshall() {
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		int size = buffer.getInt();
		while (size-- > 0) {
			Long key = buffer.getLong();
			Long value = buffer.getLong();
			// A repeated key overwrites the earlier value, and pairs is not cleared, so decoding
			// again merges into the old entries.
			pairs.put(key, value);
		}
	}
}
