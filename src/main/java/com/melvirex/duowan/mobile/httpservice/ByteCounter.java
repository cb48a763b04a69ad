/*
 * ChunkWriter that discards the data and only adds up the byte counts it is given.
 */
package com.melvirex.duowan.mobile.httpservice;

final class ByteCounter implements ChunkWriter
{
	int count = 0;
	
	private int getCount()
	{
		return count;
	}
	
	@Override
	public final void write(byte[] buffer, int realBytes)
	{
		count += realBytes;
	}
}
