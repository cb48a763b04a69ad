/*
 * Process-wide singleton that turns request objects into calls on one ChannelSession and passes
 * messages on to registered Handlers. requestMethod picks the session call from the request's
 * class, and some requests also post a message back, such as the mic state. The session's events
 * arrive through the callback set in the constructor. sendMessage posts a copy of a message to
 * every handler. The uid from the latest login is kept for the statistics sent through HidoStatis.
 */
package com.zalsaza.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.hiidostatis.api.HiidoSDK;
import com.zalsaza.live.YCMediaRequest.*;
import com.zalsaza.live.video.YCCameraStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media SDK's facade: runs the app's requests on one ChannelSession and hands the session's
 * events, as YCMessage objects, to every registered handler.
 */
public class YCMedia {
    /**
     * Created on the first getInstance call; the class lock keeps two threads from building two
     * sessions.
     */
    private static YCMedia sInstance;

    private final Context mContext;
    private final ChannelSession mSession;
    private final List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();
    private final HidoStatis mHidoStatis = new HidoStatis();
    /**
     * Uid of the latest YCLogin; it is 0 before any login, and logout does not clear it.
     */
    private int mUid = 0;

    public static synchronized YCMedia getInstance() {
        if (sInstance == null) {
            sInstance = new YCMedia();
        }
        return sInstance;
    }

    private YCMedia() {
        mContext = currentApplication();
        // Work the session posts through this Handler runs on the main thread.
        mSession = new ChannelSession(new Handler(Looper.getMainLooper()));
        mSession.setChannelSessionCallback(new ChannelSessionCallbackImp());
    }

    /** No app call hands the SDK a Context, so it takes the process's application. */
    private static Context currentApplication() {
        try {
            // Any reflection failure is rethrown as IllegalStateException, so getInstance fails
            // instead of returning a YCMedia without a context.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void addMsgHandler(Handler handler) {
        // The contains check keeps one entry per Handler, so adding a handler twice does not
        // double its messages.
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeMsgHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    public void sendMessage(int what, Object obj) {
        for (Handler handler : mHandlers) {
            // Each handler gets its own Message because a Message can be queued only once; all of
            // them share the same obj.
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    public void setCameraStatusListener(YCCameraStatusListener listener) {
        mSession.setCameraStatusListener(listener);
    }

    public void requestMethod(YCMediaRequest request) {
        // Request types are tested in order, and a request that matches no branch is ignored
        // without error.
        if (request instanceof YCLogin) {
            YCLogin login = (YCLogin) request;
            // Stored before the login call, so statistics sent from then on carry this uid.
            mUid = login.uid;
            mSession.login(login.appid, login.sid, login.uid, login.token);
        } else if (request instanceof YCLogout) {
            mSession.logout();
        } else if (request instanceof YCOpenMic || request instanceof YCCloseMic) {
            if (request instanceof YCOpenMic) {
                mSession.openMicphone();
            } else {
                mSession.closeMicphone();
            }
            // Reports the state the session gives after the call, not the state requested, so the
            // message follows isMicphoneOpened.
            sendMessage(203, new YCMessage.MicStateInfo(mSession.isMicphoneOpened() ? 1 : 0));
        } else if (request instanceof YCMuteAudio) {
            // The session takes a voice-on flag, so mute true switches channel voice off.
            mSession.switchChannelVoice(!((YCMuteAudio) request).mute);
        } else if (request instanceof YCStartCamera) {
            mSession.startCamera(mContext);
        } else if (request instanceof YCStopCamera) {
            mSession.stopCamera();
        } else if (request instanceof YCSwitchCamera) {
            mSession.switchCamera(((YCSwitchCamera) request).cameraFacing);
        } else if (request instanceof YCStartPublishVideo) {
            mSession.startPublishVideo();
        } else if (request instanceof YCStopPublishVideo) {
            mSession.stopPublishVideo();
        } else if (request instanceof YCSetConfigs) {
            // the first argument is the app's id, which the login carries; the configs are the
            // session's own (type 0)
            mSession.setConfigs(0, ((YCSetConfigs) request).configs);
        } else if (request instanceof YCChangeTorchMode) {
            // Maps the boolean onto the session's two torch constants.
            mSession.setCameraTorchMode(((YCChangeTorchMode) request).on
                    ? ChannelSession.kCameraTorchModeTorchOn : ChannelSession.kCameraTorchModeTorchOff);
        } else if (request instanceof YCStartServerRecord) {
            mSession.startServerRecord(((YCStartServerRecord) request).filePath);
        } else if (request instanceof YCStopServerRecord) {
            mSession.stopServerRecord();
        } else if (request instanceof YCSendChatText) {
            // the session sends the text alone: its length in chars, no flags
            String text = ((YCSendChatText) request).text;
            mSession.sendChatText(text, text.length(), 0);
        }
    }

    public boolean isCameraStarted() {
        return mSession.isCameraStarted();
    }

    public boolean getTorchMode() {
        return mSession.getCameraTorchMode();
    }

    public int getZoom() {
        return mSession.getZoom();
    }

    public int getMaxZoom() {
        return mSession.getMaxZoom();
    }

    public void setZoom(int level) {
        mSession.setZoom(level);
    }

    public boolean isZoomSupported() {
        return mSession.isZoomSupported();
    }

    public HidoStatis getHidoStatis() {
        return mHidoStatis;
    }

    /** Hands the engine's quality statistics to Hiido, one event per report. */
    public class HidoStatis {
        /**
         * Being an inner class lets this read mUid; for event type 7 the report is named
         * media_quality_7 and carries the event's toString text.
         */
        public void sendToHidoStatis(MediaBaseEvent event) {
            HiidoSDK.a().b(mUid, "media_quality_" + event.mEvtType, event.toString());
        }
    }
}
