/*
 * Sink that receives each buffer with the count of valid bytes at its start.
 */
package com.melvirex.duowan.mobile.httpservice;

import java.io.IOException;

interface ChunkWriter
{
	void write(byte[] buffer, int realBytes) throws IOException;
}
