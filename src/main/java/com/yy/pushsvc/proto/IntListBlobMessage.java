package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class IntListBlobMessage extends Marshallable {

	public List<Integer> indexes;
	public byte[] key;
	public byte[] value;
	public Map<Integer, byte[]> blobs;

	public IntListBlobMessage() {
		indexes = new LinkedList<Integer>();
		blobs = new TreeMap<Integer, byte[]>();

		command = 11;
	}

	@Override
	public byte[] marshall() {
		pushBytes(key);
		pushBytes(value);

		// The count goes before the ints so a reader knows where the list ends and the map begins.
		pushInt(indexes.size());
		for (int i = 0; i < indexes.size(); ++i) {
			pushInt(indexes.get(i).intValue());
		}

		// The TreeMap writes its blobs in ascending key order.
		pushMap(blobs, byte[].class);

		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {

	}
}
