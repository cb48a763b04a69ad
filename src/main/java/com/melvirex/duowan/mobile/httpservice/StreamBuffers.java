/*
 * Holds a single private constant: a buffer size of 4096 bytes.
 */
package com.melvirex.duowan.mobile.httpservice;

public final class StreamBuffers {
	private static final int BUFFER_SIZE = 4096;
}
