/*
 * Callback that receives an event as an int code plus a raw byte payload.
 */
package com.yy.wewatch.listener;

public abstract interface DataEventListener {

    void onEvent(int data, byte[] bytes);
}
