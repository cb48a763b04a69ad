/*
 * Tests YCMedia under Robolectric by collecting what it posts to a main-looper Handler, and checks
 * three things: camera and publish callbacks, streams seen from another member of the channel, and
 * the hardware-decode crash stamps. received() drains the main looper before it searches the
 * collected messages, so every assertion reads messages that have already been delivered. setUp
 * logs in a second ChannelSession as uid 2 on the same appid and sid the tests use for uid 1, so
 * the two sessions share a channel. tearDown requests the publish stop, camera stop and logout,
 * and logs the other session out, whatever state the test reached.
 */
package com.zalsaza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsaza.live.YCMediaRequest.*;
import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.video.H264DecRender;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YCMediaTest {
    private static final int APPID = 927215176;
    private static final int SID = 7;
    private final YCMedia media = YCMedia.getInstance();
    /**
     * Copies of every message the handler is given, in delivery order; received() searches them,
     * and the stream test also indexes them from the end.
     */
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The copy is needed because the looper recycles msg once handleMessage returns, which
            // would clear its what and obj inside the list.
            messages.add(Message.obtain(msg));
        }
    };
    /** another member of the channel, on another device */
    private ChannelSession other;

    @Before
    public void setUp() {
        media.addMsgHandler(handler);
        // Its media events are dropped by the empty callback below; it only has to be a second
        // logged-in member of the channel.
        other = new ChannelSession(new Handler(Looper.getMainLooper()));
        other.setChannelSessionCallback(new IChannelSessionCallback() {
            @Override
            public void onMediaEvent(int event, byte[] data) {
            }
        });
        // Same APPID and SID as the YCMedia logins with uid 1: NativeMediaEngine.members pairs
        // sessions by sid once both are logged in.
        other.login(APPID, SID, 2, new byte[0]);
    }

    @After
    public void tearDown() {
        media.removeMsgHandler(handler);
        media.requestMethod(new YCStopPublishVideo());
        media.requestMethod(new YCStopCamera());
        media.requestMethod(new YCLogout());
        other.logout();
    }

    private Object received(int what) {
        // idle() runs every message already due on the paused main looper, including those posted
        // by requests made just before.
        shadowOf(Looper.getMainLooper()).idle();
        Object last = null;
        for (Message msg : messages) {
            if (msg.what == what) {
                last = msg.obj;
            }
        }
        // The last match wins, so after a stop, 113 yields the stop's status and not the start's;
        // null when none arrived, which makes the callers' field reads throw.
        return last;
    }

    @Test
    public void startCameraAndPublishGiveListenerCallbacksAndStatus113() {
        // Camera 0 faces back and camera 1 faces front; NativeMediaEngine's Session starts with
        // frontCamera true, so startCamera asks for the front-facing one.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        final List<Object> calls = new ArrayList<Object>();
        media.setCameraStatusListener(new RecordingListener(calls));

        media.requestMethod(new YCLogin(APPID, SID, 1, new byte[0]));
        media.requestMethod(new YCStartCamera());
        media.requestMethod(new YCStartPublishVideo());

        // The session is logged in when publishing starts, so NativeMediaEngine.startPublish goes
        // on to publishUp, which raises publish status 1.
        assertEquals(1, ((YCMessage.VideoPublishStatus) received(113)).status);
        assertTrue(media.isCameraStarted());
        // The test checks exact positions: the preview first, then the record start, so any other
        // listener call between them fails it.
        assertTrue(calls.get(0) instanceof YCVideoPreview);
        assertEquals("onVideoRecordStarted", calls.get(1));

        media.requestMethod(new YCStopPublishVideo());
        // stopPublish raises publish status 0 for a logged-in session; received() returns this
        // later 113 rather than the earlier 1.
        assertEquals(0, ((YCMessage.VideoPublishStatus) received(113)).status);
        media.requestMethod(new YCStopCamera());
        // Only presence is checked here, not the order of the stop callbacks.
        assertTrue(calls.contains("onVideoRecordStopped"));
        assertTrue(calls.contains("onPreviewStopped"));
    }

    @Test
    public void viewerSeesTheStreamOfAPublisherArriveAndClose() {
        media.requestMethod(new YCLogin(APPID, SID, 1, new byte[0]));
        // NativeMediaEngine.raiseStreamUp sends each other member an arrival and then a start for
        // the new stream.
        other.startPublishVideo();

        YCMessage.VideoStreamInfo stream = (YCMessage.VideoStreamInfo) received(102);
        assertEquals(2, stream.state);
        // The message before last is the arrival, with state 1; the last is the start, with state
        // 2, which received(102) picked.
        assertEquals(1, ((YCMessage.VideoStreamInfo) messages.get(messages.size() - 2).obj).state);

        other.stopPublishVideo();
        // A publisher that stops raises a stream close to every other member, and this test
        // expects it to read as state 3.
        assertEquals(3, ((YCMessage.VideoStreamInfo) received(102)).state);
    }

    @Test
    public void hardwareDecodeCountsAsCrashedWhileTheCodecSetupHasNoSecondStamp() {
        // 1, 2 and 3 are only ordered stamps: a first stamp newer than the second counts as a
        // previous crash, and a second stamp written later clears it.
        Hw264Config.setRunTimeStamp(H264DecRender.crashTsSecond, 1);
        Hw264Config.setRunTimeStamp(H264DecRender.crashTsFirst, 2);
        assertTrue(Hw264Config.IsPrevCrashed());
        Hw264Config.setRunTimeStamp(H264DecRender.crashTsSecond, 3);
        assertFalse(Hw264Config.IsPrevCrashed());
    }

    /**
     * Robolectric's ShadowCamera reports the cameras registered this way to Camera's info and
     * count queries.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Records each callback in call order, as the preview object for onPreviewCreated and as the
     * method name for the others.
     */
    private static class RecordingListener implements YCCameraStatusListener {
        final List<Object> calls;

        RecordingListener(List<Object> calls) {
            this.calls = calls;
        }

        public void onPreviewCreated(YCVideoPreview preview) {
            assertNotNull(preview);
            calls.add(preview);
        }

        public void onPreviewStartSuccess() {
            calls.add("onPreviewStartSuccess");
        }

        public void onPreviewStartFailed() {
            calls.add("onPreviewStartFailed");
        }

        public void onPreviewStopped() {
            calls.add("onPreviewStopped");
        }

        public void onOpenCameraFailed() {
            calls.add("onOpenCameraFailed");
        }

        public void onVideoRecordStarted() {
            calls.add("onVideoRecordStarted");
        }

        public void onVideoRecordStopped() {
            calls.add("onVideoRecordStopped");
        }
    }
}
