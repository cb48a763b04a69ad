/*
 * Logs into the signal service and records the result. The constructor subscribes to MsgHandler.
 * login gets a hex token from the proto manager for a YCTokenRequest, then sends the login with
 * the uid as the account. The answer arrives later through onEvent, which stores the uid, sets the
 * app-wide login flag and notifies the listener. deInit drops the subscription; until then
 * MsgHandler keeps this object.
 */
package com.yy.wewatch.signal.yclogin;

import com.bratevik.facade.ProtoManager;
import com.privonix.request.LoginRequest;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.listener.DataEventListener;
import com.yy.wewatch.listener.VisibilityListener;
import com.yy.wewatch.signal.MsgHandler;
import com.yy.wewatch.signal.datamodel.YcSystemInfo;
import com.yy.wewatch.signal.datamodel.YcUserInfo;
import com.yy.wewatch.signal.protocol.ProtoEvent;
import com.yy.wewatch.signal.protocol.ProtoReq;
import com.yy.wwbase.util.Logger;

/**
 * Logs the user into the signal service with a token for the app's uid, and reports the result
 * through onVisibilityChanged.
 */
public class YcLoginImpl implements DataEventListener {
    private VisibilityListener mListener = null;

    public YcLoginImpl() {
        MsgHandler.Instance().addEventListener(this);
    }

    public void setListener(VisibilityListener l) {
        mListener = l;
    }

    public void login(long uid) {
        ProtoManager protoMgr = WeWatchApplication.getInstance().getProtoMgr();
        ProtoReq.YCTokenRequest req = new ProtoReq.YCTokenRequest(1363156523, 1, 86400, "YOUR_TOKEN_KEY");
        // The request is serialized once here, and the token is the text of the bytes
        // getYcTokenHex returns.
        String token = new String(protoMgr.getYcTokenHex(req.getBytes()));
        Logger.info("WW", "YC login, uid:" + uid);
        // This only sends the login; the result comes back asynchronously as EVT_LOGIN_RES.
        protoMgr.login(String.valueOf(uid), "", token, LoginRequest.TYPE_TOKEN);
    }

    public void deInit() {
        // After both steps, no event reaches the old listener and MsgHandler no longer holds this
        // object.
        setListener(null);
        MsgHandler.Instance().removeEventListener(this);
    }

    @Override // DataEventListener
    public void onEvent(int event, byte[] data) {
        if (event == ProtoEvent.EVT_CHANNEL_CLOSED) {
            ProtoEvent.ProtoEvtChannelClosed evt = new ProtoEvent.ProtoEvtChannelClosed();
            // The bytes are parsed again as the specific event class, since MsgHandler read only
            // the header.
            evt.unmarshal(data);
            YcSystemInfo.getInstance().mIsChClosed = evt.isClosed;
        } else if (event == ProtoEvent.EVT_LOGIN_RES) {
            ProtoEvent.ProtoEvtLoginRes evt = new ProtoEvent.ProtoEvtLoginRes();
            evt.unmarshal(data);
            Logger.info("WW", "YC login res, uid:" + evt.uid + ", isSuccess:" + evt.isSuccess + ", errId:" + evt.errId);
            if (evt.isSuccess) {
                // On failure the uid stored earlier is kept.
                YcUserInfo.getInstance().uid = evt.uid;
            }
            // The flag is set on failure too, so a failed login sets it to false.
            WeWatchApplication.getInstance().setLoginYCSdk(evt.isSuccess);
            if (mListener != null) {
                mListener.onVisibilityChanged(evt.isSuccess);
            }
        }
    }
}
