/*
 * Holds one process-wide instance that owns a connectivity broadcast receiver, a list of
 * NetworkStatusListener objects and the last seen network type. Callers register the receiver with
 * a Context, add listeners and later unregister. The receiver turns each broadcast into listener
 * calls and reads and writes the fields here directly.
 */
package com.yy.wwbase.d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;

/**
 * 网络监听
 */
public class NetworkMonitor {
	
	/**
	 * Stays -1 until the first broadcast, and becomes -1 again whenever the receiver finds no
	 * connected network.
	 */
	int lastNetType = -1;
    
    ArrayList<NetworkStatusListener> listeners = new ArrayList<NetworkStatusListener>(); //监听器

    private BroadcastReceiver receiver = new ConnectivityReceiver(this);
    
    private static NetworkMonitor instance = null;
	
	/**
	 * 获得单例
	 */
	public static NetworkMonitor getInstance() {
		if (null == instance) {
			synchronized (NetworkMonitor.class) {
				// Checked again under the lock so that a thread which waited there does not build
				// a second instance.
				if (null == instance){
					instance = new NetworkMonitor();
				}
			}
		}
		
		return instance;
	}

	private NetworkMonitor() {
		
	}
	
	/**
	 * 注册广播接收器到context
	 */
	public final void register(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		if (null != context) {
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(receiver, intentFilter);
		}
	}
	
	/**
	 * 解注册广播接收器
	 */
	public final void unregister(Context context) {
		if (null != context) {
			context.unregisterReceiver(receiver);
		}
	}
	
	/**
     * 添加网络状态监听器
     */
    public final void addListener(NetworkStatusListener l) {
        if (null == listeners || null == l)return;
        
        synchronized (this) {
            // Duplicates are found by equals and ignored, so a listener added twice is still
            // called once per change.
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }
    
    /**
     * 移除网络状态监听器
     */
    public final void removeListener(NetworkStatusListener l) {
        // A listener may remove itself from inside its callback: the receiver iterates a copy.
        synchronized (this) {
            if (null == listeners || null == l)return;
            
            listeners.remove(l);
        }
    }
	
	/**
	 * 获得上一次网络类型
	 */
	public final int getLastNetType() {
		return lastNetType;
	}
}
