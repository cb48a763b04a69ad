package com.zalsaza.live;

/**
 * Type codes that each event constructor assigns to mEvtType. Every value must stay unique, or two
 * payload kinds would share a type.
 */
public class MediaEvent$evtType {
    public static final int MET_META_DATA = 100;
    public static final int MET_NO_VIDEO = 101;
    public static final int MET_DECODE_SLOW = 102;
    public static final int MET_VIDEO_FRAME_LOSS = 103;
    public static final int MET_AUDIO_LINK_STATUS = 104;
    public static final int MET_AUDIO_STREAM_STARTED = 105;
    public static final int MET_AUDIO_STREAM_STOPPED = 106;
    public static final int MET_AUDIO_VOLUME = 107;
    public static final int MET_VIDEO_LINK_STATUS = 108;
    public static final int MET_VIDEO_STREAM_ARRIVED = 109;
    public static final int MET_VIDEO_STREAM_CLOSED = 110;
    public static final int MET_VIDEO_DL_LOSS_RATE = 111;
    public static final int MET_VIDEO_LIVE_NOTIFY = 112;
    public static final int MET_MEDIA_TO_SIGNAL = 113;

    // 114-119
    public static final int MET_VIDEO_CODERATE_LEVELS = 114;
    public static final int MET_VIDEO_CODERATE_CHANGED = 115;
    public static final int MET_AUDIO_STATE = 116;
    public static final int MET_VIDEO_RENDER_STATUS = 117;
    public static final int MET_VIDEO_STREAM_STARTED = 118;
    public static final int MET_VIDEO_CODE_RATE_LEVEL_SUGGEST = 119;

    // 120-129,
    public static final int MET_STATIC_VIDEO_QUALITY = 120;
    public static final int MET_STATIC_AUDIO_QUALITY = 121;
    public static final int MET_STATIC_MEDIA_FIRST_PLAY_QUALITY = 122;
    public static final int MET_STATIC_MEDIA_FIRST_VIDEO_PLAY_QUALITY = 123;
    public static final int MET_STATIC_MEDIA_UPLOAD_QUALITY = 124;
    public static final int MET_STATIC_VIDEO_UPLOAD_QUALITY = 125;
    public static final int MET_STATIC_5MIN_KPI_QUALITY = 126;
    /**
     * 127 is unassigned, so the codes jump from 126 to 128.
     */
    public static final int MET_VIDEO_PUBLISH_STATUS = 128;
    public static final int MET_VIDEO_UPLINK_LOSS_RATE = 129;
    /**************** audio publish *********************/
    public static final int MET_CHAT_TEXT = 200;
    public static final int MET_AUDIO_LINK_STATICS = 201;
    public static final int MET_NOTIFY_AUDIO_QUALITY = 202;
    /**
     * 203 to 209 are unassigned. The capture and render error codes start at 210.
     */
    public static final int MET_AUDIO_CAPTURE_ERROR = 210;
    public static final int MET_AUDIO_RENDER_ERROR = 211;

    /**************** inner use ****************/
    public static final int MET_NOTIFY_INNER_COMMAND = 300;

}
