/*
 * Drives a viewer's link-mic session: handleNotification turns incoming comment notifications into
 * status codes for the LinkMicCallback, and requestLinkMic and stopLinkMic send server requests
 * whose listener classes start or stop the camera. Camera callbacks from the media layer update
 * the preview state. Most status changes go through linkMicStatus and then
 * listener.onStatusChanged, and several happen only when a listener is set. Preview creation and
 * stop are posted as messages to PreviewHandler, which attaches or removes the preview view under
 * the controller's lock. The controller, the handler and the listener classes share the
 * package-private fields preview, listener, linkMicStatus and micOpen.
 */
package com.yy.wewatch.custom.live;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest.YCCloseMic;
import com.zalsaza.live.YCMediaRequest.YCOpenMic;
import com.zalsaza.live.YCMediaRequest.YCStartCamera;
import com.zalsaza.live.YCMediaRequest.YCStopCamera;
import com.zalsaza.live.YCMediaRequest.YCStopPublishVideo;
import com.zalsaza.live.YCMediaRequest.YCSwitchCamera;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

/**
 * Live link mic logic controller.
 */
public final class LinkMicController implements YCCameraStatusListener {
    /**
     * These codes equal MSG_PREVIEW_UPDATE and MSG_STOP_LINK, which is how PreviewHandler's switch
     * receives them: a created preview is handled as an update, and a stopped one as a stop link.
     */
    public static final int STATE_MSG_PREVIEW_CREATED = 1;
    public static final int STATE_MSG_PREVIEW_STOPPED = 2;

    public static final int MSG_PREVIEW_UPDATE = 1;
    public static final int MSG_STOP_LINK = 2;
    public static final int MSG_LINK_ERROR = 3;
    private Context context = null;
    /**
     * Set by onPreviewCreated and cleared by PreviewHandler when the preview stops; the handler
     * reads it to attach the view.
     */
    YCVideoPreview preview = null;
    YCVideoPreviewLayout previewLayout = null;

    /**
     * Receives status changes; several paths skip both the callback and the status update when it
     * is null.
     */
    LinkMicCallback listener = null;

    private PreviewHandler handler = null;

    /**
     * Last status stored; it stays -1 until a notification, request or camera event sets it.
     */
    int linkMicStatus = -1;

    // 3 once the preview has started, 2 after a preview or camera failure
    private int previewState = 1;

    /**
     * Set when the mic is opened through openMic or PreviewHandler, and reset by closeMic or by
     * enableCamera(false) when the camera was running.
     */
    boolean micOpen = false;

    private final static String TAG = "LinkMicController";

    /**
     * Camera selector passed to YCSwitchCamera; it is stored only while the preview runs, and
     * reapplied each time enableCamera starts the camera.
     */
    private int cameraType = 0;

    public LinkMicController(Context c, YCVideoPreviewLayout previewLayout) {
        this.context = c;
        this.previewLayout = previewLayout;
        // Handler's no-argument constructor binds to the calling thread's Looper, so the
        // controller must be created on a thread that has one, and the handler's view changes then
        // run on that thread.
        handler = new PreviewHandler(this);
    }

    public void setListener(LinkMicCallback l) {
        listener = l;
    }

    private LinkMicCallback getListener() {
        return listener;
    }

    public int getLinkMicStatus() {
        return linkMicStatus;
    }

    /**
     * Request link mic
     */
    public void requestLinkMic(int sid) {

        // The result arrives asynchronously through GrabMicSuccessListener or
        // GrabMicErrorListener; this method sets no status itself, so linkMicStatus keeps its
        // previous value until the response.
        GrabMicSuccessListener s = new GrabMicSuccessListener(this);
        GrabMicErrorListener e = new GrabMicErrorListener(this);
        RequestParams param = new RequestParams();
        // The cached account is sent as the ticket parameter, and the room id sid is sent as a
        // string.
        param.put("ticket", DataManager.getInstance().getCachedAccount());
        param.put("sid", "" + sid);
        ApiConfig.getInstance();
        String url = ApiConfig.getUrl("/microphone/add");
        com.yy.wwbase.volley.request.JsonRequest r = new com.yy.wwbase.volley.request.JsonRequest(1, url, param, s, e);
        WeWatchApplication.getInstance().gRequestQueue.add(r);
    }

    public void stopLinkMic(int sid) {
        // Status 1 is set before the request and without notifying the callback, so it holds even
        // if the stop request fails; both stop listeners then shut the camera down.
        linkMicStatus = 1;

        StopMicSuccessListener s = new StopMicSuccessListener(this);
        StopMicErrorListener e = new StopMicErrorListener(this);

        RequestParams param = new RequestParams();
        param.put("ticket", DataManager.getInstance().getCachedAccount());
        param.put("sid", "" + sid);

        ApiConfig.getInstance();
        String url = ApiConfig.getUrl("/microphone/stop");
        com.yy.wwbase.volley.request.JsonRequest r = new com.yy.wwbase.volley.request.JsonRequest(1, url, param, s, e);
        WeWatchApplication.getInstance().gRequestQueue.add(r);
    }

    public void fetchBalance() {

        // Called after a successful grab; the success listener writes the balance into the
        // DataManager user, and handleNotification checks that balance against the limit.
        BalanceSuccessListener s = new BalanceSuccessListener(this);
        BalanceErrorListener e = new BalanceErrorListener(this);
        RequestParams param = new RequestParams();
        param.put("ticket", DataManager.getInstance().getCachedAccount());
        ApiConfig.getInstance();
        String url = ApiConfig.getUrl("/money/detail");
        com.yy.wwbase.volley.request.JsonRequest r = new com.yy.wwbase.volley.request.JsonRequest(0, url, param, s, e);
        WeWatchApplication.getInstance().gRequestQueue.add(r);
    }

    /**
     * Handle link mic notification
     * 
     * @param el
     *            the received notification
     * @return true if the notification is not a link mic one
     */
    public boolean handleNotification(final CommentInfo el) {

        // Only functions 1, 2 and 3 are handled; any other function leaves the status untouched
        // and returns true.
        boolean needDelay = false;

        if (el.function == 1) {
            Logger.info(TAG, "LinkMicController receive a link mic notification");

            boolean isLinkable = true;

            // For function 1, functionValue carries the minimum balance and uid the sender's uid;
            // for example, a limit of 100 against a stored balance of 80 fails the third check and
            // yields status 2.
            int balance_limit = el.functionValue;
            long uid = el.uid;

            // The checks run in order and the first failing one decides: a user of type 1, then a
            // user whose uid equals the notification's uid, then a balance below the limit.
            if (DataManager.getInstance().getUser().type == 1) {
                isLinkable = false;
                Logger.info(TAG, "LinkMicController an anonymous user");
            } else if (DataManager.getInstance().getUser().uid == uid) {
                Logger.info(TAG, "LinkMicController uid is the same as the  own broadcaster");
                isLinkable = false;
            } else if (DataManager.getInstance().getUser().balance < balance_limit) {
                Logger.info(TAG, "LinkMicController link mic balance is not enough");
                isLinkable = false;
            }

            if (isLinkable) {
                Logger.info(TAG, "LinkMicController can link mic");
                if (listener != null) {
                    linkMicStatus = 0;
                    // With status 0 the limit itself is passed as the callback argument.
                    listener.onStatusChanged(linkMicStatus, balance_limit);
                }
            } else {
                Logger.info(TAG, "LinkMicController can not link mic");
                // do not link mic
                linkMicStatus = 2;
                if (listener != null) {
                    listener.onStatusChanged(linkMicStatus, null);
                }
            }

        } else if (el.function == 2) {
            Logger.info(TAG, "LinkMicController receive a stop link mic notification");
            if (listener != null) {
                linkMicStatus = 1;
                // Status 1 is reported with false as the argument; this branch sends no stop
                // request and does not touch the camera, unlike stopLinkMic.
                listener.onStatusChanged(linkMicStatus, false);
            }

        } /**
           * Other Web user start to link mic successful, get notification We
           * must out link mic form WW end.
           */
        else if (el.function == 3) {
            Logger.info(TAG, "LinkMicController receive an other link mic success notification");
            if (listener != null) {
                linkMicStatus = 7;
                listener.onStatusChanged(linkMicStatus, null);
            }
        } else {
            needDelay = true;
        }

        return needDelay;
    }

    /**
     * Judging whether can open link mic.
     * 
     * @param balanceLimit
     * @param fromUid
     * @return true if the current user may link mic
     */
    private static boolean canLinkMic(int balanceLimit, long fromUid) {
        // Repeats the same three ordered checks as the function 1 branch of handleNotification,
        // without changing any status.
        boolean isLinkable = true;
        if (DataManager.getInstance().getUser().type == 1) {
            isLinkable = false;
            Logger.info(TAG, "LinkMicController an anonymous user");
        } else if (DataManager.getInstance().getUser().uid == fromUid) {
            Logger.info(TAG, "LinkMicController uid is the same as the  own broadcaster");
            isLinkable = false;
        } else if (DataManager.getInstance().getUser().balance < balanceLimit) {
            Logger.info(TAG, "LinkMicController link mic balance is not enough");
            isLinkable = false;
        }

        return isLinkable;
    }

    /**
     * 切换摄像头
     * 
     * @param cameraType
     */
    public void setCameraType(int cameraType) {
        // Until the preview has started (previewState other than 3), the request is dropped and
        // cameraType is not stored, so a later enableCamera(true) uses the old value.
        if (previewState == 3) {
            this.cameraType = cameraType;
            YCMedia.getInstance().requestMethod(new YCSwitchCamera(this.cameraType));
        }
    }

    public int getCameraType() {
        return this.cameraType;
    }

    /**
     * Switch camera, it can open/close video stream.
     * 
     * @param enable
     */
    void enableCamera(boolean enable) {

        Logger.info("WW", "LinkMicController enableCamera " + enable + " isCameraStarted "
                + YCMedia.getInstance().isCameraStarted() + " cameraType " + cameraType);
        // Starting is skipped when the camera already runs, so repeated calls do not restart it;
        // after a start, the stored cameraType is applied.
        if (enable) { // start camera
            if (!YCMedia.getInstance().isCameraStarted()) {
                YCMedia.getInstance().requestMethod(new YCStartCamera());
                YCMedia.getInstance().requestMethod(new YCSwitchCamera(cameraType));
            }
        } else { // stop camera
            // Stopping closes the mic and stops publishing before it stops the camera, then resets
            // micOpen; when the camera is not running, nothing is sent and micOpen is left as it
            // is.
            if (YCMedia.getInstance().isCameraStarted()) {
                Logger.info(TAG, "LinkMicController media stop publish video stream");
                YCMedia.getInstance().requestMethod(new YCCloseMic());
                YCMedia.getInstance().requestMethod(new YCStopPublishVideo());
                YCMedia.getInstance().requestMethod(new YCStopCamera());
                micOpen = false;
            }
        }
    }

    /**
     * Start the video stream.
     */
    private void startCamera() {

        enableCamera(true);
    }

    /**
     * Open the microphone.
     */
    public void openMic() {
        // micOpen is set right after the request is issued, without waiting for any result from
        // the media layer.
        YCMedia.getInstance().requestMethod(new YCOpenMic());
        micOpen = true;
    }

    public void closeMic() {
        YCMedia.getInstance().requestMethod(new YCCloseMic());
        micOpen = false;
    }

    public boolean isMicOpen() {
        return micOpen;
    }

    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
        Logger.info(TAG, "LinkMicController callback onPreviewCreated " + YCMedia.getInstance().isCameraStarted());

        // The preview is stored before the message is posted because PreviewHandler reads
        // controller.preview when it handles it; if the preview is null, the handler skips the
        // attach.
        this.preview = preview;

        Message msg = handler.obtainMessage();
        msg.what = STATE_MSG_PREVIEW_CREATED;
        handler.sendMessage(msg);

        Log.d(TAG, "LinkMicController callback onPreviewCreated done");
        if (this.preview == null) {
            Log.d(TAG, "LinkMicController callback onPreviewCreated, null");
        }
    }

    @Override
    public void onPreviewStartSuccess() {
        previewState = 3;
    }

    @Override
    public void onPreviewStartFailed() {
        // previewState becomes 2, the same value as STATE_MSG_PREVIEW_STOPPED, which blocks
        // setCameraType until a later start succeeds; the camera is then stopped and status 6 is
        // reported if a callback is set.
        previewState = STATE_MSG_PREVIEW_STOPPED;

        YCMedia.getInstance().requestMethod(new YCStopCamera());
        Logger.info(TAG, "LinkMicController camera occupy...");
        if (listener != null) {
            linkMicStatus = 6;
            listener.onStatusChanged(linkMicStatus, null);
        }
    }

    @Override
    public void onPreviewStopped() {

        // Holds the controller lock that PreviewHandler also takes while posting the stop message;
        // an exception while posting is logged rather than passed back to the caller.
        synchronized (this) {

            Logger.info(TAG, "LinkMicController callback onPreviewStopped");
            try {
                Message msg = handler.obtainMessage();
                msg.what = STATE_MSG_PREVIEW_STOPPED;
                handler.sendMessage(msg);

            } catch (Exception e) {

                Logger.error(TAG, "LinkMicController onPreviewStopped exception " + e.toString());
            }
        }
    }

    @Override
    public void onOpenCameraFailed() {
        // Marks the preview as stopped without stopping the camera or notifying the callback.
        previewState = STATE_MSG_PREVIEW_STOPPED;
    }

    @Override
    public void onVideoRecordStarted() {

        Logger.info(this, "LinkMicController callback onVideoRecordStarted");
    }

    @Override
    public void onVideoRecordStopped() {

        Logger.info(this, "LinkMicController callback onVideoRecordStopped");

    }

}
