/*
 * Decodes a count-prefixed list of PushMessage records followed by a long timestamp; marshall adds
 * nothing beyond the base class.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;

public final class ListLongResponse extends Marshallable {

	public List<PushMessage> items;
	public long timestamp;

	public ListLongResponse() {
		items = new LinkedList<PushMessage>();
	}

	@Override
	public byte[] marshall() {
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// Clearing first means a reused instance holds only the most recently decoded items.
		items.clear();

		int count = buffer.getInt();
		while (count-- > 0) {
			PushMessage object = new PushMessage();
			// Each record is read as appKey int, msgId long, uid long, msgType int, then body
			// bytes, in this order.
			object.appKey = buffer.getInt();
			object.msgId = buffer.getLong();
			object.uid = buffer.getLong();
			object.msgType = buffer.getInt();
			object.body = popBytes();
			items.add(object);
		}
		timestamp = buffer.getLong();
	}
}
