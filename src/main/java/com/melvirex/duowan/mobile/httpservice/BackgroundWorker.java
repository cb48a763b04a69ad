/*
 * Runs posted objects on one background HandlerThread. start creates the thread and its
 * WorkerHandler once, then calls onStart; post wraps each object in a Message that the handler
 * passes to onMessage on that thread, in send order. stop quits the looper, clears the handler and
 * calls onStop.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class BackgroundWorker
{
	protected volatile Looper looper;
	private volatile WorkerHandler handler;
	
	/**
	 * Read and written only under the object lock, so a second start call returns without running
	 * onStart again.
	 */
	private boolean running = false;

	public final synchronized void start()
	{
		if(running)
			return;

		running = true;
		ensureLooper();
		onStart();
	}
	
	private void ensureLooper()
	{
		if(handler == null)
		{
			HandlerThread t = new HandlerThread("YyDaemonService");
			t.start();
			looper = t.getLooper();
			handler = new WorkerHandler(this, looper);
		}
	}
	
	public final void post(Object message)
	{
		ensureLooper();
		
		Message msg = handler.obtainMessage();
		msg.obj = message;
		handler.sendMessage(msg);
	}
	
	private synchronized void stop()
	{
		if(!running)
			return;
		
		running = false;

		if (looper != null)
			looper.quit();
		handler = null;
		onStop();
	}

	protected abstract void onStart();

	protected abstract void onMessage(Object message);
	
	protected abstract void onStop();
}
