/*
 * Encodes device details followed by a count-prefixed list of integer keys; only marshall is
 * overridden, so the push order here is the wire order.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.Marshallable.ELenType;

import java.util.Collection;
import java.util.TreeSet;

public final class ComplexMessage extends Marshallable {

	public byte osPlatform;
	public byte[] token;
	public byte[] deviceId;
	public byte[] deviceModel;
	public int clientVersion;
	public byte[] mac;
	public long maxBroadcast;
	/**
	 * A TreeSet keeps the keys sorted, so they are written in ascending order whatever order they
	 * were added in.
	 */
	public TreeSet<Integer> appKeys;

	public ComplexMessage() {
		appKeys = new TreeSet<Integer>();
		command = 23;
	}

	@Override
	public byte[] marshall() {
		pushByte(osPlatform);
		pushBytes(token);
		pushBytes(deviceId);
		pushBytes(deviceModel);
		pushInt(clientVersion);
		pushBytes(mac);
		pushInt64(maxBroadcast);

		Collection<Integer> collection = appKeys;
		ELenType eLenType = ELenType.E_NONE;

		// A null set and an empty set encode the same way, e.g. appKeys = null writes only
		// pushInt(0) with no elements after it.
		if (collection == null || collection.size() == 0) {
			pushInt(0);
		} else {
			pushInt(collection.size());
			for (Object object : collection) {
				// Each key goes through pushElem with the E_NONE length type, one call per key
				// after the count.
				super.pushElem(object, Integer.class, eLenType);
			}
		}

		return super.marshall();
	}
}
