/*
 * Decodes a count-prefixed PushMessage list followed by a success flag, a long timestamp and an
 * int error code.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;

public final class QueryResultList extends Marshallable {

	public List<PushMessage> items;
	public boolean success;
	public long timestamp;
	public int errorCode;

	public QueryResultList() {
		items = new LinkedList<PushMessage>();
	}

	@Override
	public byte[] marshall() {
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// Clearing first makes each unmarshall call replace the list rather than append to it.
		items.clear();

		int count = buffer.getInt();
		while (count-- > 0) {
			PushMessage object = new PushMessage();
			object.appKey = buffer.getInt();
			object.msgId = buffer.getLong();
			object.uid = buffer.getLong();
			object.msgType = buffer.getInt();
			object.body = popBytes();
			items.add(object);
		}
		// The boolean is popped after every item and before the timestamp, so the read order must
		// match the sender exactly.
		success = popBool();
		timestamp = buffer.getLong();
		errorCode = buffer.getInt();
	}

	private List<PushMessage> getItemList() {
		return items;
	}
}
