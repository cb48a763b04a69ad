/*
 * Stand-in for the native media engine (libZalsaZaLive and libmediacodec), which can't run
 * here. The native methods of ChannelSession, CameraClient, YCVideoView and TaskQueue hand on to
 * it. It keeps the channels of this process: who is logged in to which sid, who publishes, and
 * raises through ChannelSession.handleMediaEvent the events the Java side reads: link up on
 * login, a stream arriving, starting and closing for the other members, publish status, and chat
 * text to the other members of the channel. The camera is Android's, driven through
 * CameraClient's entry points that only the native engine calls. No media is coded or sent.
 */
package com.zalsaza.live;

import android.hardware.Camera;
import android.os.SystemClock;

import com.zalsaza.live.video.CameraClient;
import com.zalsaza.live.video.YCVideoView;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NativeMediaEngine {
    /** The media server the links report: this machine. */
    private static final int LOOPBACK_IP = 0x7f000001;
    private static final short MEDIA_PORT = 0;
    private static final int kPreferVideoWidth = 320;
    private static final int kPreferVideoHeight = 240;
    private static final int kPreferFrameRate = 10;

    private static long sNextHandle = 1;
    private static final Map<Long, Session> sSessions = new HashMap<Long, Session>();
    private static final Map<Long, Set<String>> sViews = new HashMap<Long, Set<String>>();
    private static final Set<Long> sFrameBuffers = new HashSet<Long>();
    private static CameraClient sCamera;
    private static long sCameraHandle;
    private static int sSpeakerVolume = 100;
    private static boolean sLoudspeaker = true;
    private static boolean sVadEnabled = true;

    private static class Session {
        final ChannelSession owner;
        int appid, sid, uid, bitrate;
        boolean loggedIn, micOpen, voiceEnabled = true, publishing, frontCamera = true;
        long streamId, publishStart, framesPushed;
        final Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        final Set<Long> views = new HashSet<Long>();
        final Set<Long> frameBuffers = new HashSet<Long>();

        Session(ChannelSession owner) {
            this.owner = owner;
        }
    }

    private NativeMediaEngine() {
    }

    private static synchronized long nextHandle() {
        return sNextHandle++;
    }

    public static synchronized long create(ChannelSession owner) {
        long handle = nextHandle();
        sSessions.put(handle, new Session(owner));
        return handle;
    }

    public static synchronized int release(long context) {
        Session s = sSessions.get(context);
        if (s != null && s.loggedIn) {
            logout(context);
        }
        return sSessions.remove(context) == null ? -1 : 0;
    }

    /** Calls that only a real media link would act on: accepted for a live session. */
    public static synchronized int accept(long context) {
        return sSessions.containsKey(context) ? 0 : -1;
    }

    public static synchronized int login(long context, int appid, int sid, int uid, byte[] token) {
        Session s = sSessions.get(context);
        if (s == null) {
            return -1;
        }
        s.appid = appid;
        s.sid = sid;
        s.uid = uid;
        s.loggedIn = true;
        raise(s, MediaEvent.evtType.MET_AUDIO_LINK_STATUS, MediaEvent.MET_CONNECTED, LOOPBACK_IP, MEDIA_PORT);
        raise(s, MediaEvent.evtType.MET_VIDEO_LINK_STATUS, appid, MediaEvent.MET_CONNECTED, LOOPBACK_IP, MEDIA_PORT);
        for (Session other : members(s)) {
            if (other.publishing) {
                raiseStreamUp(other, s);
            }
        }
        if (s.publishing) {
            publishUp(s);
        }
        return 0;
    }

    public static synchronized int logout(long context) {
        Session s = sSessions.get(context);
        if (s == null || !s.loggedIn) {
            return -1;
        }
        if (s.publishing) {
            for (Session other : members(s)) {
                raise(other, MediaEvent.evtType.MET_VIDEO_STREAM_CLOSED, (long) s.sid, s.streamId);
            }
        }
        s.loggedIn = false;
        return 0;
    }

    public static synchronized int switchVoice(long context, boolean enabled) {
        Session s = sSessions.get(context);
        if (s == null) {
            return -1;
        }
        s.voiceEnabled = enabled;
        return 0;
    }

    public static synchronized boolean isVoiceEnabled(long context) {
        Session s = sSessions.get(context);
        return s != null && s.voiceEnabled;
    }

    public static synchronized int setMic(long context, boolean open) {
        Session s = sSessions.get(context);
        if (s == null) {
            return -1;
        }
        s.micOpen = open;
        return 0;
    }

    public static synchronized boolean isMicOpened(long context) {
        Session s = sSessions.get(context);
        return s != null && s.micOpen;
    }

    public static synchronized boolean setSpeakerVolume(int volume) {
        if (volume < 0 || volume > getSpeakerVolumeRange()) {
            return false;
        }
        sSpeakerVolume = volume;
        return true;
    }

    public static synchronized int getSpeakerVolume() {
        return sSpeakerVolume;
    }

    public static int getSpeakerVolumeRange() {
        return 100;
    }

    public static synchronized boolean setLoudspeaker(boolean loudspeaker) {
        sLoudspeaker = loudspeaker;
        return true;
    }

    public static synchronized boolean getLoudspeaker() {
        return sLoudspeaker;
    }

    public static synchronized void setVadEnabled(boolean enabled) {
        sVadEnabled = enabled;
    }

    public static synchronized int addView(long context, long view, boolean add) {
        Session s = sSessions.get(context);
        if (s == null || !sViews.containsKey(view)) {
            return -1;
        }
        if (add) {
            s.views.add(view);
        } else {
            s.views.remove(view);
        }
        return 0;
    }

    public static synchronized int startCamera(long context) {
        Session s = sSessions.get(context);
        if (s == null || sCamera == null) {
            return -1;
        }
        int facing = s.frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraCall("startCamera", facing, kPreferVideoWidth, kPreferVideoHeight, kPreferFrameRate);
        return sCamera.isCameraStarted() ? 0 : -1;
    }

    public static synchronized int stopCamera(long context) {
        if (!sSessions.containsKey(context) || sCamera == null) {
            return -1;
        }
        cameraCall("stopVideoEncoder");
        cameraCall("stopCamera");
        return 0;
    }

    /** A running camera is restarted with the other facing. */
    public static synchronized int switchCamera(long context, boolean front) {
        Session s = sSessions.get(context);
        if (s == null) {
            return -1;
        }
        s.frontCamera = front;
        if (sCamera != null && sCamera.isCameraStarted()) {
            cameraCall("stopCamera");
            return startCamera(context);
        }
        return 0;
    }

    public static synchronized int startPublish(long context, int appid) {
        Session s = sSessions.get(context);
        if (s == null) {
            return -1;
        }
        s.publishing = true;
        s.streamId = nextHandle();
        s.publishStart = SystemClock.elapsedRealtime();
        s.framesPushed = 0;
        if (sCamera != null) {
            cameraCall("startVideoEncoder");
        }
        if (s.loggedIn) {
            publishUp(s);
        }
        return 0;
    }

    public static synchronized int stopPublish(long context) {
        Session s = sSessions.get(context);
        if (s == null || !s.publishing) {
            return -1;
        }
        s.publishing = false;
        if (sCamera != null) {
            cameraCall("stopVideoEncoder");
        }
        if (s.loggedIn) {
            raise(s, MediaEvent.evtType.MET_VIDEO_PUBLISH_STATUS, 0);
            for (Session other : members(s)) {
                raise(other, MediaEvent.evtType.MET_VIDEO_STREAM_CLOSED, (long) s.sid, s.streamId);
            }
        }
        return 0;
    }

    /** textLen counts chars of the UTF-16LE text; the other members get it with no color or height. */
    public static synchronized int sendChatText(long context, byte[] text, int textLen, int flags) {
        Session s = sSessions.get(context);
        if (s == null || !s.loggedIn || textLen < 0 || textLen * 2 > text.length) {
            return -1;
        }
        byte[] sent = new byte[textLen * 2];
        System.arraycopy(text, 0, sent, 0, sent.length);
        for (Session other : members(s)) {
            raise(other, MediaEvent.evtType.MET_CHAT_TEXT, s.uid, s.sid, 0, 0, sent);
        }
        return 0;
    }

    public static synchronized int setConfigs(long context, int configType, Map<Integer, Integer> configs) {
        Session s = sSessions.get(context);
        if (s == null || configs == null) {
            return -1;
        }
        s.configs.putAll(configs);
        return 0;
    }

    public static synchronized void setCommonConfig(long context, int name, int value) {
        Session s = sSessions.get(context);
        if (s != null) {
            s.configs.put(name, value);
        }
    }

    public static synchronized int getCommonConfig(long context, int name) {
        Session s = sSessions.get(context);
        Integer value = s == null ? null : s.configs.get(name);
        return value == null ? -1 : value;
    }

    public static synchronized int setBitrate(long context, int bitrate) {
        Session s = sSessions.get(context);
        if (s == null) {
            return -1;
        }
        s.bitrate = bitrate;
        return 0;
    }

    public static synchronized int getBitrate(long context) {
        Session s = sSessions.get(context);
        return s == null || !s.publishing ? 0 : s.bitrate;
    }

    /** Frames pushed per second since publishing began. */
    public static synchronized int getFps(long context) {
        Session s = sSessions.get(context);
        if (s == null || !s.publishing) {
            return 0;
        }
        long ms = SystemClock.elapsedRealtime() - s.publishStart;
        return ms <= 0 ? 0 : (int) (s.framesPushed * 1000 / ms);
    }

    public static long tickCount() {
        return SystemClock.elapsedRealtime();
    }

    public static synchronized long initCamera(CameraClient camera, int numCPU) {
        sCamera = camera;
        sCameraHandle = nextHandle();
        return sCameraHandle;
    }

    public static synchronized int releaseCamera(long camera) {
        if (camera != sCameraHandle || sCamera == null) {
            return -1;
        }
        sCamera = null;
        return 0;
    }

    /** A frame from the camera's encode thread: counted for every session that publishes. */
    public static synchronized int pushFrame(long camera, byte[] buf, int len) {
        if (camera != sCameraHandle || buf == null || len > buf.length) {
            return -1;
        }
        for (Session s : sSessions.values()) {
            if (s.publishing) {
                s.framesPushed++;
            }
        }
        return 0;
    }

    public static synchronized long createView(YCVideoView view) {
        long handle = nextHandle();
        sViews.put(handle, new HashSet<String>());
        return handle;
    }

    public static synchronized void releaseView(long view) {
        sViews.remove(view);
        for (Session s : sSessions.values()) {
            s.views.remove(view);
        }
    }

    public static synchronized boolean isView(long view) {
        return sViews.containsKey(view);
    }

    /** No video is decoded here, so a view's surface, frame and state changes redraw nothing. */
    public static synchronized boolean viewChanged(long view) {
        return sViews.containsKey(view);
    }

    /** No video is decoded here: a view has no picture to give. */
    public static byte[] pictureData(long view) {
        return null;
    }

    public static synchronized int linkView(long view, long sp, long streamIndex, boolean link) {
        Set<String> links = sViews.get(view);
        if (links == null) {
            return -1;
        }
        if (link) {
            links.add(sp + ":" + streamIndex);
        } else {
            links.remove(sp + ":" + streamIndex);
        }
        return 0;
    }

    public static synchronized boolean isViewLinked(long view, long sp, long streamIndex) {
        Set<String> links = sViews.get(view);
        return links != null && links.contains(sp + ":" + streamIndex);
    }

    public static synchronized long createFrameBuffer() {
        long handle = nextHandle();
        sFrameBuffers.add(handle);
        return handle;
    }

    public static synchronized int frameBuffer(long context, long buffer, boolean add) {
        Session s = sSessions.get(context);
        if (s == null || !sFrameBuffers.contains(buffer)) {
            return -1;
        }
        if (add) {
            s.frameBuffers.add(buffer);
        } else {
            s.frameBuffers.remove(buffer);
        }
        return 0;
    }

    public static synchronized void releaseFrameBuffer(long buffer) {
        sFrameBuffers.remove(buffer);
        for (Session s : sSessions.values()) {
            s.frameBuffers.remove(buffer);
        }
    }

    /** The stand-in puts no native tasks on a TaskQueue, so no task id is ever its own. */
    public static int runTask(long id) {
        return -1;
    }

    /** The stream id carries its publisher's uid in its high 32 bits, as the app reads it. */
    private static void publishUp(Session s) {
        s.streamId = ((long) s.uid << 32) | (s.streamId & 0xffffffffL);
        raise(s, MediaEvent.evtType.MET_VIDEO_PUBLISH_STATUS, 1);
        for (Session other : members(s)) {
            raiseStreamUp(s, other);
        }
    }

    private static void raiseStreamUp(Session publisher, Session to) {
        raise(to, MediaEvent.evtType.MET_VIDEO_STREAM_ARRIVED, (long) publisher.sid, publisher.streamId,
                publisher.uid, 0);
        raise(to, MediaEvent.evtType.MET_VIDEO_STREAM_STARTED, (long) publisher.sid, publisher.streamId);
    }

    /** The other logged-in sessions of s's channel. */
    private static List<Session> members(Session s) {
        List<Session> members = new ArrayList<Session>();
        for (Session other : sSessions.values()) {
            if (other != s && other.loggedIn && other.sid == s.sid) {
                members.add(other);
            }
        }
        return members;
    }

    /** Marshals the fields as the events read them, little-endian, and hands them to the session. */
    private static void raise(Session to, int event, Object... fields) {
        int size = 0;
        for (Object field : fields) {
            size += field instanceof Long ? 8 : field instanceof Short ? 2
                    : field instanceof byte[] ? 4 + ((byte[]) field).length : 4;
        }
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        for (Object field : fields) {
            if (field instanceof Integer) {
                buffer.putInt((Integer) field);
            } else if (field instanceof Long) {
                buffer.putLong((Long) field);
            } else if (field instanceof Short) {
                buffer.putShort((Short) field);
            } else {
                buffer.putInt(((byte[]) field).length).put((byte[]) field);
            }
        }
        to.owner.handleMediaEvent(event, buffer.array());
    }

    /** Calls one of CameraClient's entry points that only the native engine calls. */
    private static void cameraCall(String name, int... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = int.class;
                values[i] = args[i];
            }
            Method method = CameraClient.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(sCamera, values);
        } catch (Exception e) {
            throw new IllegalStateException("CameraClient." + name, e);
        }
    }
}
