/*
 * Decodes a count-prefixed int list, a result code and, when bytes remain, an integer-to-integer
 * map; marshall writes the list and the code but not the map.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class IntListMessage extends Marshallable {

	public List<Integer> appKeys;
	public int resCode;
	public Map<Integer, Integer> authResults;

	public IntListMessage() {
		appKeys = new LinkedList<Integer>();
		authResults = new TreeMap<Integer, Integer>();
	}

	@Override
	public byte[] marshall() {
		pushInt(appKeys.size());
		for (Integer v : appKeys) {
			pushInt(v.intValue());
		}
		pushInt(resCode);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);

		// size counts down to zero, so a count of 0 or less adds nothing.
		int size = buffer.getInt();
		while (size-- > 0) {
			// Keys are appended to the existing list, which unmarshall does not clear first.
			appKeys.add(buffer.getInt());
		}
		resCode = buffer.getInt();

		// The map is optional on the wire; when it is absent, authResults keeps the empty map made
		// by the constructor.
		if (buffer.hasRemaining()) {
			authResults = popMap(Integer.class, Integer.class);
		}
	}
}
