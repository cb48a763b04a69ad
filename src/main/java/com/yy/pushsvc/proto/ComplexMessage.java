package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.Marshallable.ELenType;

import java.util.Collection;
import java.util.TreeSet;

public final class ComplexMessage extends Marshallable {

	public byte kind;
	public byte[] nonce;
	public byte[] salt;
	public byte[] iv;
	public int count;
	public byte[] tag;
	public long expireTime;
	public TreeSet<Integer> ids;

	public ComplexMessage() {
		ids = new TreeSet<Integer>();
		command = 23;
	}

	@Override
	public byte[] marshall() {
		pushByte(kind);
		pushBytes(nonce);
		pushBytes(salt);
		pushBytes(iv);
		pushInt(count);
		pushBytes(tag);
		pushInt64(expireTime);

		// An empty or null set is written as count 0 with no elements; otherwise the count comes
		// first, then the ids in ascending TreeSet order.
		Collection<Integer> collection = ids;
		// E_NONE is passed for each element, which is plain Integer data.
		ELenType eLenType = ELenType.E_NONE;

		if (collection == null || collection.size() == 0) {
			pushInt(0);
		} else {
			pushInt(collection.size());
			for (Object object : collection) {
				super.pushElem(object, Integer.class, eLenType);
			}
		}

		return super.marshall();
	}
}
