/*
 * Turns each connectivity broadcast into a network-type change for every listener on the shared
 * NetworkMonitor. Listeners get the stored previous type and the new one. The new type is the
 * active network's type if that network is available and connected, otherwise -1. lastNetType is
 * overwritten only after all listeners have run.
 */
package com.yy.wwbase.d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import com.yy.wwbase.util.Logger;

/**
 * 连接广播接收器。网络变化时通知监听器。
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    final NetworkMonitor monitor;
    
    ConnectivityReceiver(NetworkMonitor monitor) {
    	this.monitor = monitor;
    }
	
    @Override
    public final void onReceive(Context context, Intent intent) {
		if (null == context || null== intent) return ;
		
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != connectivityManager){
				try {
					int netWorkType = -1;
					
					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					if (null != networkInfo) {
						if (networkInfo.isAvailable() && networkInfo.isConnected()) {
							netWorkType = networkInfo.getType();
						}
					}
					
					synchronized (monitor) {
						// The copy is taken under the same lock that addListener and
						// removeListener hold.
						List<NetworkStatusListener> snapshot = new ArrayList<NetworkStatusListener>(monitor.listeners);
						for (NetworkStatusListener listener : snapshot) {
							if (null != listener) {
								listener.onNetworkStatusChange(monitor.lastNetType, netWorkType);
							}
						}
					}

					Logger.info("ww", "onNetworkStatusChange: last netType:" + monitor.lastNetType + ", now netType:" + netWorkType);
					
					// This is written last, so each listener sees the old value; for example,
					// losing wifi gives listeners (wifi type, -1) and then stores -1.
					monitor.lastNetType = netWorkType;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
    }
}
