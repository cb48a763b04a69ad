/*
 * Declares a data source that can be opened, closed and reset, and that is read as byte arrays.
 */
package com.yy.pushsvc;

public interface StreamChannel {
	void open();
	
	void close();
	
	void reset();
	
	byte[] readData();
}
