package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class IntListMessage extends Marshallable {

	public List<Integer> values;
	public int total;
	public Map<Integer, Integer> mapping;

	public IntListMessage() {
		values = new LinkedList<Integer>();
		mapping = new TreeMap<Integer, Integer>();
	}

	@Override
	public byte[] marshall() {
		pushInt(values.size());
		for (Integer v : values) {
			pushInt(v.intValue());
		}
		pushInt(total);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);

		// Values are appended without clearing, so a reused instance keeps its old entries.
		int size = buffer.getInt();
		while (size-- > 0) {
			values.add(buffer.getInt());
		}
		total = buffer.getInt();

		// The mapping is optional at the end; without it the map keeps its earlier contents.
		if (buffer.hasRemaining()) {
			mapping = popMap(Integer.class, Integer.class);
		}
	}
}
