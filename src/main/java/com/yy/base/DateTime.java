/*
 * Holds a time stamp in six public int fields and orders two stamps so that the first differing
 * field decides.
 */
package com.yy.base;

/** A log line's time stamp, field by field, ordered from year down to second. */
public class DateTime implements Comparable<DateTime> {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;

	@Override
	public int compareTo(DateTime other) {
		// Fields are not range-checked, so a month of 13 simply sorts after 12.
		int[] mine = {year, month, day, hour, minute, second};
		int[] theirs = {other.year, other.month, other.day, other.hour, other.minute, other.second};
		for (int i = 0; i < mine.length; i++) {
			if (mine[i] != theirs[i]) {
				return mine[i] < theirs[i] ? -1 : 1;
			}
		}
		return 0;
	}
}
