/*
 * Encodes device id and token, then a count-prefixed list of integer keys, then a map of integer
 * keys to byte arrays passed to pushMap.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class IntListBlobMessage extends Marshallable {

	public List<Integer> appKeys;
	public byte[] deviceId;
	public byte[] token;
	public Map<Integer, byte[]> appTickets;

	public IntListBlobMessage() {
		appKeys = new LinkedList<Integer>();
		// A TreeMap hands the tickets to pushMap in ascending key order.
		appTickets = new TreeMap<Integer, byte[]>();

		command = 11;
	}

	@Override
	public byte[] marshall() {
		pushBytes(deviceId);
		pushBytes(token);

		// The count comes first, then each key as a plain int, e.g. [5, 9] writes 2, 5, 9.
		pushInt(appKeys.size());
		for (int i = 0; i < appKeys.size(); ++i) {
			pushInt(appKeys.get(i).intValue());
		}

		pushMap(appTickets, byte[].class);

		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {

	}
}
