/*
 * Implements ServiceConnection with both callbacks doing nothing, so a bind made with it reacts to
 * neither connect nor disconnect.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 空连接器
 * 
 */
public final class EmptyServiceConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
