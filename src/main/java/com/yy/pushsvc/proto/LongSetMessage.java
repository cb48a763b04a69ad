/*
 * Holds a set of longs plus sequence, mode and state ints; both directions share the layout count,
 * longs, then three ints.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LongSetMessage extends Marshallable {

	public Set<Long> longSet;
	public int sequence;
	public int mode;
	public int state;

	public LongSetMessage() {
		// A HashSet drops duplicates, so decoding a count of 2 with values 7 and 7 leaves one
		// element.
		longSet = new HashSet<Long>();
		command = 10;
	}

	private void addLong(Long value) {
		longSet.add(value);
	}

	@Override
	public byte[] marshall() {
		pushInt(longSet.size());
		// The HashSet's iteration order decides the order in which the longs are written.
		Iterator<Long> it = longSet.iterator();
		while (it.hasNext()) {
			pushInt64(it.next());
		}
		pushInt(sequence);
		pushInt(mode);
		pushInt(state);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		longSet.clear();
		int count = buffer.getInt();
		while (count-- > 0) {
			long value = buffer.getLong();
			addLong(value);
		}
		sequence = buffer.getInt();
		mode = buffer.getInt();
		state = buffer.getInt();
	}

}
