/*
 * Progress record for one transfer: total and downloaded byte counts, a name and a caller tag.
 * getProgress turns them into a percentage, so 250 of 1000 bytes gives 25. copy and clone copy the
 * fields one level deep, so tag is shared.
 */
package com.melvirex.duowan.mobile.httpservice;

public final class HttpProgress implements Cloneable
{
	public Object tag;

	public String name;

	public long total;
	
	public long downloadBytes;

	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return copy();
	}

	public final int getProgress()
	{
		/* percentage of downloaded bytes; 0 when the total is unknown */
		return (downloadBytes < 0 || total <= 0) ? 0
				: (int)(((float)downloadBytes) / total * 100);
	}
	
	@Override
	public final String toString()
	{
		StringBuilder str = new StringBuilder();
		str.append("HttpProgress: ");
		str.append(name);
		str.append(String.format(", [total = %d, ", total));
		str.append(String.format(", downloadBytes = %d, ", downloadBytes));
		str.append(String.format(", progress = %d]", getProgress()));
		return str.toString();
	}

	public final HttpProgress copy()
	{
		HttpProgress clone = new HttpProgress();
		clone.tag = tag;

		clone.name = name;
		clone.total = total;
		clone.downloadBytes = downloadBytes;

		return clone;
	}
}
