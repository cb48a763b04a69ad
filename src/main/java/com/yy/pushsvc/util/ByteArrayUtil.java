package com.yy.pushsvc.util;

public final class ByteArrayUtil {

	/**
	 * 将Byte[]转换为byte[]
	 * 
	 * @return byte[]
	 */
	private static byte[] toPrimitiveBytes(Byte[] bytes) {
		// 定义返回值
		byte[] primitiveBytes = new byte[bytes.length];
		// 将bytes中的每个元素转换成byte
		for (int i = 0; i < bytes.length; i++) {
			// A null element in the array throws NullPointerException when it is unboxed.
			primitiveBytes[i] = bytes[i].byteValue();
		}
		// 返回
		return primitiveBytes;
	}

	/**
	 * 将byte[]转换为Byte[]
	 * 
	 * @return Byte[]
	 */
	private static Byte[] toBoxedBytes(byte[] bytes) {
		// 定义返回值
		Byte[] boxedBytes = new Byte[bytes.length];
		// 将bytes中的每个元素转换成Byte
		int i = 0;
		for (byte b : bytes) {
			boxedBytes[i++] = Byte.valueOf(b);
		}
		// 返回
		return boxedBytes;
	}

	/**
	 * 描述byte[]里的元素
	 * 
	 * @return String
	 */
	private static String describeBytes(byte[] bytes) {
		// 定义返回值
		String dest = null;
		// bytes必须非空
		if (null != bytes) {
			// 把每个元素的数值转换为字符串,并追加到尾部
			dest = "";
			for (int i = 0; i < bytes.length; i++) {
				// An empty array gives an empty string, and a null array gives null.
				dest += "[" + i + "]=" + bytes[i] + " ";
			}
		}
		// 返回
		return dest;
	}
}
