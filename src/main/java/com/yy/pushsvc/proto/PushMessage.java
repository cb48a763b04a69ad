/*
 * Plain holder of one pushed message's fields, with no encoding of its own.
 */
package com.yy.pushsvc.proto;

/**
 * One pushed message as the server lists it: int appKey, long msgId, long uid, int msgType,
 * then the body bytes.
 */
public final class PushMessage {
	public int appKey;
	public long msgId;
	public long uid;
	public int msgType;
	public byte[] body;
}
