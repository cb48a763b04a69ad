/*
 * Marshallable request carrying one int: marshall pushes the value before the base class
 * serialises, and unmarshall reads it back after the base class has consumed its part.
 */
package com.yy.pushsvc;

/**
 * 整数型命令
 *
 */
public final class IntValueRequest extends Marshallable {

	/**
	 * 整数值
	 */
	private int value = 0;

	/**
	 * 整数值设置构造方法
	 *
	 * @param val 设置值
	 */
	public IntValueRequest(int val) {
		command = 8;
		value = val;
	}

	@Override
	public final byte[] marshall() {
		pushInt(value);
		return super.marshall();
	}

	@Override
	public final void unmarshall(byte[] msg) {
		super.unmarshall(msg);
		value = buffer.getInt();
	}
}
