package com.yy.pushsvc.util;

public final class StringUtil {

	/**
	 * 16进制分解一个byte[]
	 * 
	 * @param data
	 *            待分解的byte[]
	 * @return byte[]
	 */
	public static byte[] hexDecode(byte data[]) {
		// 是否正在处理左半部
		boolean isLeft = true;
		// 定义当前字节
		byte curByte = 0;
		// 定义当前字符的数值
		int d;
		// 定义byte[], 最长为data的长度
		byte[] dest = new byte[data.length];
		// pdest是dest索引
		int pdest = 0;
		// pdata是data索引
		int pdata = 0;

		// 遍历data
		while (pdata < data.length) {

			// d存储当前字节
			d = data[pdata];

			// 如果是0 到 9
			if ((d >= '0') && (d <= '9')) {
				// Letters past 'f' are accepted too, so 'z' gives 35, and its high bits reach the
				// byte when it is the left nibble.
				d -= '0';
			}

			// 如果是a 到 z
			else if ((d >= 'a') && (d <= 'z')) {
				d -= 'a';
				d += 10;
			}

			// 如果是A 到 Z
			else if ((d >= 'A') && (d <= 'Z')) {
				d -= 'A';
				d += 10;
			}

			// 非法字节
			else {
				// 将data索引向右移1格
				pdata++;
				// 跳过非法字节
				continue;
			}

			// Two accepted characters make one byte, for example "4f" gives 0x4F. A trailing odd
			// character is dropped, and characters that are not letters or digits are skipped
			// without breaking the pairing.
			if (isLeft) {
				// 存放左半部
				curByte = (byte) (d << 4);
				isLeft = false;
			} else {
				// 存放右半部
				curByte |= (byte) (d & 0x0f);

				// 将当前字节放入byte[]
				dest[pdest] = (byte) (curByte & 0xff);
				// 将byte[]索引向右移1格
				pdest++;

				// 状态切换
				isLeft = true;
				curByte = 0;
			}

			// 将data索引向右移1格
			pdata++;
		}

		// 定义返回值
		byte[] byteData = new byte[pdest];
		// 转换成字节数组
		for (int loop = 0; loop < pdest; loop++) {
			// Only the pdest filled bytes are copied, because dest was sized for the worst case of
			// one byte per input character.
			byteData[loop] = dest[loop];
		}

		// 返回
		return byteData;
	}
	
	private static String trimSpaces(String string) {

		// Only the space character is stripped by the loop itself, and each trim() also removes
		// other leading or trailing control characters.
		while (string.startsWith(" ")) {
			string = string.substring(1, string.length()).trim();
		}

		while (string.endsWith(" ")) {
			string = string.substring(0, string.length()-1).trim();
		}

		return string;
	}
	
	/**
	 * 判断是否是IP地址
	 * 
	 * @param string
	 *            待判断的string
	 * @return boolean 判断结果
	 */
	public static boolean isIpAddress(String string) {

		string = trimSpaces(string);
		if (string.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			String[] sArray = string.split("\\.");
			return (Integer.parseInt(sArray[0]) < 255 &&
					 Integer.parseInt(sArray[1]) < 255 &&
					 Integer.parseInt(sArray[2]) < 255 && 
					 Integer.parseInt(sArray[3]) < 255);
		} else {
			return false;
		}
	}
	
	/**
	 * 判断str为null或空字符串
	 * 
	 * @param s
	 *            待判断的string
	 * @return boolean 判断结果, true: str为空字符串或null, false: str有数据
	 */
	public static boolean isNullOrEmpty(String s) {
		// Whitespace-only strings count as non-empty.
		return ((null == s) || (s.equals("")));
	}
}
