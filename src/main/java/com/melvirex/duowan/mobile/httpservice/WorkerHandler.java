/*
 * Handler bound to the worker's looper; it passes each message's obj to the owning
 * BackgroundWorker's onMessage on that thread.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WorkerHandler extends Handler
{
	final BackgroundWorker owner;

	public WorkerHandler(BackgroundWorker owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		owner.onMessage(msg.obj);
	}
}
