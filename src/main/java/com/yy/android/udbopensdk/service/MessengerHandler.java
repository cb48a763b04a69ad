/*
 * Handles Messenger requests that arrive at MessengerService, on the thread whose looper the
 * service's handler was created with. The register and unregister codes only log. Code 3 loads the
 * stored accounts, encrypts them through the service and replies to the sender's replyTo
 * Messenger. That Messenger is also stored in the service's clientMessenger field.
 */
package com.yy.android.udbopensdk.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.yy.android.udbopensdk.db.AccountFactory;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.TransferAccount;
import com.yy.android.udbopensdk.log.LogUtil;

import java.io.Serializable;
import java.util.List;

class MessengerHandler extends Handler {

	final MessengerService service;

	MessengerHandler(final MessengerService Service) {
		this.service = Service;
	}

	@Override
	public void handleMessage(Message msg) {

		LogUtil.i(service.TAG, "handleMessage");
		switch (msg.what) {

		// client register
		case 1:
			LogUtil.i(service.TAG, " register client ");
			break;

		// client unregister
		case 2:
			LogUtil.i(service.TAG, " unRegister client");
			break;

		// request for account data, answered with the same message code
		case 3:
			try {

				// The reply reuses code 3 so the client can match it to its request; obtain takes
				// a Message from the global pool.
				Message resMsg = Message.obtain(null, 3);
				Bundle bundle = new Bundle();
				Context cont = service.getApplicationContext();
				// Without a context the reply is still sent, but with an empty bundle and no
				// account list.
				if (cont != null) {
					bundle.putString("packageName", cont.getPackageName());
					bundle.putString("activityName", "BindActivity");
					
					// The account database is initialized with this context before the list is
					// read from it.
					AccountFactory.INSTANCE.initDb(cont);
					List<AccountData> list = AccountFactory.INSTANCE
							.getAccountList();
					final List<TransferAccount> encryptList = service
							.encryptAccount(list);
					LogUtil.i(service.TAG, " list = " + list.size());
					// The cast holds because the list is an ArrayList built by
					// CommonUtils.encryptAccount. The receiver needs the same seed to decrypt the
					// fields.
					bundle.putSerializable("accountList", (Serializable) encryptList);
				} else {
					LogUtil.i(service.TAG, "Context == null ");
				}
				resMsg.setData(bundle);

				// Each request overwrites the shared clientMessenger, so only the most recent
				// requester is kept. A null replyTo means no reply is sent.
				service.clientMessenger = msg.replyTo;
				LogUtil.i(service.TAG,
						" is Null " + (service.clientMessenger == null));
				if (service.clientMessenger != null) {
					service.clientMessenger.send(resMsg);
				}
			} catch (RemoteException e) {
				// A RemoteException here means the reply could not be delivered to the client; it
				// is only printed and the handler carries on.
				e.printStackTrace();
			}
			break;

		default:
			// Any code other than 1, 2 or 3 falls through to the default Handler behaviour.
			super.handleMessage(msg);
			break;
		}
	}

}
