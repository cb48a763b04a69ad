package com.yy.pushsvc;

/**
 * 数值对命令
 * 
 */
public final class BytesPairRequest extends Marshallable {

	/**
	 * 键值
	 */
	byte[] keyBytes = null;
	/**
	 * 值
	 */
	byte[] valueBytes = null;

	/**
	 * 内部类序列化构造
	 * 
	 * @param n
	 *            键值
	 * @param v
	 *            值
	 */
	BytesPairRequest(byte[] n, byte[] v) {
		// Message type 0; the key bytes go first and the value bytes second.
		command = 0;
		keyBytes = n;// 此处就是登陆用的key
		valueBytes = v;
	}

	@Override
	public final byte[] marshall() {
		// The write order must mirror the reader: key, then value.
		pushBytes(keyBytes);
		pushBytes(valueBytes);
		return super.marshall();
	}

	@Override
	public final void unmarshall(byte[] msg) {
	}

	
	
}
