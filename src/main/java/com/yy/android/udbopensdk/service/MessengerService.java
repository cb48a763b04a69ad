/*
 * Bound Android service that lets other components request the stored account list through a
 * Messenger. Binding returns the binder of a Messenger that wraps MessengerHandler. That handler
 * reads TAG and writes clientMessenger back into this service. Account encryption is passed on to
 * CommonUtils.
 */
package com.yy.android.udbopensdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.TransferAccount;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.CommonUtils;

import java.util.List;

public class MessengerService extends Service {
	String TAG = "MessengerService";
	/**
	 * Built with the no-argument Handler constructor while the service is constructed, so messages
	 * run on the looper of the thread that creates the service.
	 */
	private Handler handler = new MessengerHandler(this);
	private Messenger messenger = new Messenger(handler);
	/**
	 * Reply channel of the most recent account request, set by MessengerHandler.
	 */
	Messenger clientMessenger;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i(TAG, "service start...");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the same binder, so all clients share one handler and its state.
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		LogUtil.i(TAG, "onDestroy");
		messenger = null;
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.i(TAG, "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.i(TAG, "onRebind");
	}
	/**
	 * 对数据进行加密
	 * @param accountData 要加密数据包List
	 * @return  加密后的List 
	 */

	final List<TransferAccount> encryptAccount(
			List<AccountData> accountData) {
		// Thin delegate used by MessengerHandler; a null list gives null.
		return CommonUtils.encryptAccount(accountData);
	}
}
