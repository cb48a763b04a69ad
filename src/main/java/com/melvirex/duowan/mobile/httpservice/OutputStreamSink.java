/*
 * ChunkWriter that forwards the first realBytes bytes of each buffer to a wrapped OutputStream; it
 * never closes that stream.
 */
package com.melvirex.duowan.mobile.httpservice;

import java.io.IOException;
import java.io.OutputStream;

final class OutputStreamSink implements ChunkWriter
{
	private OutputStream output;
	
	public OutputStreamSink(OutputStream output)
	{
		this.output = output;
	}
	
	@Override
	public final void write(byte[] buffer, int realBytes) throws IOException
	{
		output.write(buffer, 0, realBytes);
	}
}
