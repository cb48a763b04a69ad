/*
 * Marshallable request holding a set of longs, written as an int count followed by one 64-bit
 * value per element and read back in the same layout.
 */
package com.yy.pushsvc;

import java.util.HashSet;
import java.util.Set;

/**
 * 数值集合命令
 * 
 */
public final class LongSetRequest extends Marshallable {

	/**
	 * 数值集合
	 */
	private Set<Long> ids = null;

	/**
	 * 内部类序列化构造
	 */
	LongSetRequest() {
		command = 10;
		ids = new HashSet<Long>();
	}

	/**
	 * 添加一个value
	 * 
	 * @param id
	 */
	private void addId(Long id) {
		ids.add(id);
	}

	@Override
	public final byte[] marshall() {
		pushInt(ids.size());
		for (Long id : ids)
			pushInt64(id.longValue());
		return super.marshall();
	}

	@Override
	public final void unmarshall(byte[] msg) {
		super.unmarshall(msg);
		// Clearing first makes unmarshall replace, not merge, the ids held before.
		ids.clear();
		int c = buffer.getInt();
		for (int i = 0; i < c; i++) {
			long id = buffer.getLong();
			ids.add(id);
		}
	}
}
