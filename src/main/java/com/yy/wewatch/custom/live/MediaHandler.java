/*
 * Handles media-engine messages on the Handler's thread and turns them into PlaybackController
 * calls for a LiveController. handleMessage reads the controller through a weak reference, so
 * nothing is dispatched once the controller is collected or its listener is null. Video stream
 * state messages go to the controller's ChannelVideoController first. Stream ownership is decided
 * by comparing the upper 32 bits of the stream id with the room owner's uid. Chat text becomes a
 * CommentInfo that the controller's cameraListener sees before the listener.
 */
package com.yy.wewatch.custom.live;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsaza.live.YCMessage;
import com.yy.wewatch.listener.PlaybackController;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.video.ChannelVideoController;
import com.yy.wwbase.util.Logger;

import java.lang.ref.WeakReference;

public final class MediaHandler extends Handler {
    /**
     * Strong reference used only for cameraListener in the chat case; every other read goes
     * through controllerRef.
     */
    final LiveController controller;
    private WeakReference<LiveController> controllerRef = null;

    /**
     * The two arguments may be different objects: the first is kept strongly for chat handling,
     * the second weakly for everything else.
     */
    public MediaHandler(LiveController liveController, LiveController ctrl) {
        controller = liveController;
        controllerRef = new WeakReference<>(ctrl);
    }

    /**
     * When the weak controller or its roomInfo is gone the stream is treated as the owner's, so
     * callers get true instead of an error.
     */
    private boolean isOwnStream(long streamId) {
        LiveSessionInfo sessionInfo;
        LiveController controller = controllerRef.get();
        if (controller == null) {
            Logger.error("LiveController", "VideoHandler liveController weakReference is null!");
            return true;
        } else {
            sessionInfo = controller.roomInfo;
            if (sessionInfo == null) {
                Logger.error("LiveController", "VideoHandler liveController sessionInfo is null!");
                return true;
            } else {
                // The shift keeps the upper 32 bits; e.g. streamId (1001 << 32) | 7 shifts to 1001
                // and matches owner uid 1001. sessionInfo.owner must be non-null here.
                return (streamId >> 32) == sessionInfo.owner.uid;
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message is dropped, only logged, while the controller or its listener is missing.
        LiveController liveController = controllerRef.get();
        PlaybackController liveListener;
        if (liveController == null) {
            Logger.error("LiveController", "VideoHandler liveController weakReference is null!");
        } else {
            liveListener = liveController.listener;
            if (liveListener == null) {
                Logger.error("LiveController", "VideoHandler liveListener is null!");
            } else {
                switch (msg.what) {
                    case 102: // '\u0066'
                        ChannelVideoController channelVideoController;
                        YCMessage.VideoStreamInfo state = (YCMessage.VideoStreamInfo) msg.obj;
                        channelVideoController = liveController.renderer;
                        // Message 102 carries a VideoStreamInfo; ownership is computed before the
                        // state check.
                        boolean ownStream = isOwnStream(state.streamId);
                        Logger.info("LiveController", (new StringBuilder("LiveController handleMessage onVideoStreamInfoNotify state ")).append(state.state).toString());
                        // State 1 passes 1 to onVideoStreamState and state 3 passes -1, both after the
                        // renderer has seen the stream info.
                        if (channelVideoController != null && state.state == 1) {
                            channelVideoController.onStreamInfo(state, ownStream);
                            if (liveListener != null) {
                                liveListener.onVideoStreamState(1, ownStream);
                            }
                        } else if (channelVideoController != null && state.state == 3) {
                            channelVideoController.onStreamInfo(state, ownStream);
                            if (liveListener != null) {
                                liveListener.onVideoStreamState(-1, ownStream);
                            }
                        } else if (channelVideoController == null || state.state != 2) {
                            Logger.error("LiveController", "onVideoStreamInfoNotify mChannelVideoController is null!");
                        }
                        break;

                    case 109: // 'm'
                        Logger.info("LiveController", "LiveController video state: onNoVideoNotify: no video streamInfo");
                        if (liveListener != null) {
                            liveListener.onNoVideo();
                        }
                        break;

                    case 103: // 'g'
                        Logger.info("LiveController", "LiveController video state: onVideoRenderInfoNotify: re-receive video streamInfo");
                        if (liveListener != null) {
                            liveListener.onVideoRenderInfo();
                        }
                        break;

                    case 104: // 'h'
                        YCMessage.VideoDownlinkPlrInfo videoDownlinkPlrInfo = (YCMessage.VideoDownlinkPlrInfo) msg.obj;
                        Logger.info("LiveController", (new StringBuilder("LiveController onVideoDownlinkPlrNotify plr= ")).append(videoDownlinkPlrInfo.plr).toString());
                        if (videoDownlinkPlrInfo != null && liveListener != null) {
                            // A downlink loss rate of 0.15 or more passes -1 to onDownlinkLoss, anything
                            // lower passes 1, e.g. plr 0.2 gives -1 and 0.1 gives 1.
                            if (videoDownlinkPlrInfo.plr >= 0.14999999999999999D) {
                                liveListener.onDownlinkLoss(-1);
                            } else {
                                liveListener.onDownlinkLoss(1);
                            }
                        }
                        break;

                    case 201:
                        YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
                        Logger.info("LiveController", "onAudioLinkInfoNotity, state: " + audioLinkInfo.state);
                        // Only audio link state 1 reaches the listener; other states are logged
                        // only.
                        if (audioLinkInfo.state == 1 && liveListener != null) {
                            liveListener.onAudioLinked();
                        }
                        break;

                    case 202:
                        // Speaker and mic state messages are logged and never reach the listener.
                        Log.d("LiveController", "onAudioSpeakerInfoNotity, state: " + ((YCMessage.AudioSpeakerInfo) msg.obj).state);
                        break;

                    case 203:
                        Log.d("LiveController", "onMicStateInfoNotify, state: " + ((YCMessage.MicStateInfo) msg.obj).state);
                        break;

                    case 301:
                        YCMessage.ChatText chatText = (YCMessage.ChatText) msg.obj;
                        Logger.debug("LiveController", "onChatTextNotify msg:" + chatText.text);
                        // The chat text is parsed by CommentInfo; only its uid field is adjusted
                        // here.
                        CommentInfo comment = new CommentInfo(chatText.text);
                        // fall back to the sender uid of the message when the text carries none
                        if (comment.uid == 0L) {
                            comment.uid = chatText.uid;
                        }
                        // Link-mic notifications are handled by the link-mic controller and never
                        // reach the listener.
                        if (controller.cameraListener.handleNotification(comment) && liveListener != null) {
                            // The comment reaches onComment only when handleNotification returns
                            // true; a false return consumes it.
                            liveListener.onComment(comment);
                        }
                        break;

                    // Other message codes are ignored.
                    default:
                        break;
                }
            }
        }
    }
}
