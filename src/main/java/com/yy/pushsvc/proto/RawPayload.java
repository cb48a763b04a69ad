/*
 * A plain pair of an app key and a ticket byte array, with no encoding of its own.
 */
package com.yy.pushsvc.proto;

public final class RawPayload {
	public int appKey;
	public byte[] ticket;
}
