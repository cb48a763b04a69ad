/*
 * Carries one request, its callback and the link timestamp to a new thread, where run hands them
 * to SocketConnect, so the calling method returns before any network work starts.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.connect.SocketConnect;

final class RequestRunner implements Runnable {

    public RequestRunner(ISocketParams req, ISocketCallBack callback, long linked) {
        this.req = req;
        this.callback = callback;
        this.linked = linked;
    }

    private ISocketCallBack callback;
    private ISocketParams req;

    @Override
    public void run() {
        SocketConnect.INSTANCE.connect(req, callback, linked);
    }

    long linked;
}
