/*
 * Defines numeric codes for media-engine notifications, plus decoder classes for many of those
 * codes that turn a binary payload into public typed fields. Each event class writes its code into
 * the inherited mEvtType in its constructor. Its unmarshall passes the bytes to
 * MediaBaseEvent.unmarshall first, then pops fields one after another, so the order of the pop
 * calls is the payload layout. Variable-length parts are read as a count followed by that many
 * items. toString gives scalar values but only the sizes of maps and lists.
 */
package com.zalsaza.live;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace: it has no instance state, and every event type is a static nested
 * class, so events are created without any MediaEvent instance.
 */
public class MediaEvent {

    /**
     * Connection states used as the starting value of the logined field in both link-status
     * events, which hold MET_CONNECT (0) until a payload is decoded. These three are not final, so
     * unlike the evtType codes they cannot be used as case labels in a switch.
     */
    public static int MET_CONNECT = 0;
    public static int MET_CONNECTED = 1;
    public static int MET_DISCONNECTED = 2;

    /**
     * Codes that the constructors below store in mEvtType. They are compile-time constants, so a
     * dispatcher can switch on them. They are grouped by hundreds: 1xx for stream, link and
     * quality reports, 2xx for chat, audio statistics and device errors, and 300 for internal
     * commands.
     */
    public static class evtType {
        /**
         * Codes 100 to 113 run without gaps, but some of them, such as 113, have no decoder class
         * in this file.
         */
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
         * 127 is skipped, so the 12x block is not contiguous, and code that walks values from 120
         * to 129 meets a number with no constant.
         */
        public static final int MET_VIDEO_PUBLISH_STATUS = 128;
        public static final int MET_VIDEO_UPLINK_LOSS_RATE = 129;
        /**************** audio publish *********************/
        public static final int MET_CHAT_TEXT = 200;
        public static final int MET_AUDIO_LINK_STATICS = 201;
        public static final int MET_NOTIFY_AUDIO_QUALITY = 202;
        /**
         * 210 and 211 stand apart from 200 to 202; of the two, only 210 has a decoder here
         * (METAudioCapture).
         */
        public static final int MET_AUDIO_CAPTURE_ERROR = 210;
        public static final int MET_AUDIO_RENDER_ERROR = 211;

        /**************** inner use ****************/
        public static final int MET_NOTIFY_INNER_COMMAND = 300;

    }

    /**
     * Names two command codes, 1 and 2. METMediaInnerCmd.command is a raw int from the payload,
     * and nothing in this file checks it against these values.
     */
    public static class MediaInnerCommandType {
        public static final int kMediaCmd_StopVideoPublish = 1;
        public static final int kMediaCmd_StopAudioPublish = 2;
    }

    /**
     * Decodes playback counters for one speaker in a channel and is tagged with code 202. Its
     * constructor is public, while most event classes here have package-private constructors that
     * limit creation to com.zalsaza.live.
     */
    public static class MEAudioPlayStateNotify extends MediaBaseEvent {
        public MEAudioPlayStateNotify() {
            mEvtType = evtType.MET_NOTIFY_AUDIO_QUALITY;
        }

        public int m_uSid;
        public int m_uSubSid;
        public int m_uSpeakerUid;
        public int m_uPlayFrameCount;
        public int m_uLossFrameCount;
        public int m_uDiscardFrameCount;
        public int m_uDuration;

        @Override
        public void unmarshall(byte[] data) {
            // The base part of the payload is handled before any field is popped. The seven ints
            // then follow in exactly this order, and since every field is an int, swapping two
            // pops would silently exchange their values.
            super.unmarshall(data);
            m_uSid = popInt();
            m_uSubSid = popInt();
            m_uSpeakerUid = popInt();
            m_uPlayFrameCount = popInt();
            m_uLossFrameCount = popInt();
            m_uDiscardFrameCount = popInt();
            m_uDuration = popInt();
        }

        @Override
        public String toString() {
            return "m_uSid: " + m_uSid + " m_uSubSid "+m_uSubSid+" m_uSpeakerUid: " + m_uSpeakerUid + " m_uPlayFrameCount: " + m_uPlayFrameCount + " m_uLossFrameCount "
                    + m_uLossFrameCount + " m_uDiscardFrameCount " + m_uDiscardFrameCount + " m_uDuration " + m_uDuration;
        }
    }

    /**
     * Carries the uid reported with an audio capture error (code 210). After the base part, the
     * payload is a single int.
     */
    public static class METAudioCapture extends MediaBaseEvent {
        public METAudioCapture() {
            mEvtType = evtType.MET_AUDIO_CAPTURE_ERROR;
        }

        public int uid = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt();
        }

        @Override
        public String toString() {
            return "uid: " + uid;
        }
    }

    /**
     * Audio link statistics: round-trip time, sent and received counts for each direction, and a
     * state word that is stored as read.
     */
    public static class METAudioLinkStatics extends MediaBaseEvent {
        METAudioLinkStatics() {
            mEvtType = evtType.MET_AUDIO_LINK_STATICS;
        }

        /**
         * The nonzero values are single distinct bits (1, 2, 4), so a combined state such as 6
         * splits uniquely into uplink and downlink loss. Nothing in this class compares state
         * against them.
         */
        static final int kAudioNormal = 0;
        static final int kAudioRttBad = 1;
        static final int kAudioUpLinkLoss = 2;
        static final int kAudioDownlinkLoss = 4;

        public int rtt = 0;
        public int uplinkSent = 0;
        public int uplinkRecv = 0;
        public int downlinkSent = 0;
        public int downlinkRecv = 0;
        public int state = 0;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            rtt = popInt();
            uplinkSent = popInt();
            uplinkRecv = popInt();
            downlinkSent = popInt();
            downlinkRecv = popInt();
            state = popInt();
        }

        @Override
        public String toString() {
            return "rtt: " + rtt + " uplinkSent: " + uplinkSent + " uplinkRecv: " + uplinkRecv + " downlinkSent: " + downlinkSent
                    + " downlinkRecv: " + downlinkRecv + " state: " + state;
        }
    }

    public static class METAudioLinkStatus extends MediaBaseEvent {
        METAudioLinkStatus() {
            mEvtType = evtType.MET_AUDIO_LINK_STATUS;
        }

        /**
         * Starts at MET_CONNECT (0) and is replaced by the first int popped after the base part.
         */
        public int logined = MediaEvent.MET_CONNECT;
        /**
         * Kept as a raw int, so toString prints it as a signed decimal number, not as a dotted
         * address.
         */
        public int ip = 0;
        /**
         * Java short is signed, so a port above 32767 held in these 16 bits appears negative;
         * 50000, for instance, prints as -15536 in toString.
         */
        public short port = 0;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            logined = popInt();
            ip = popInt();
            port = popShort();
        }

        @Override
        public String toString() {
            return "logined: " + logined + " ip: " + ip + " port: " + port;
        }
    }

    /**
     * Audio state for a channel and sub-channel, read as three ints: sid, subSid, then state.
     */
    public static class METAudioState extends MediaBaseEvent {
        METAudioState() {
            mEvtType = evtType.MET_AUDIO_STATE;
        }

        public int sid = 0;
        public int subSid = 0;
        public int state = 0;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt();
            subSid = popInt();
            state = popInt();
        }

        @Override
        public String toString() {
            return "sid: " + sid + " subSid: " + subSid + " state: " + state;
        }
    }

    /**
     * Reports the uid whose audio stream started; it has the same one-int layout as
     * METAudioStreamStopped and differs only in the code it carries.
     */
    public static class METAudioStreamStarted extends MediaBaseEvent {
        METAudioStreamStarted() {
            mEvtType = evtType.MET_AUDIO_STREAM_STARTED;
        }

        public int uid = 0;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt();
        }

        @Override
        public String toString() {
            return "uid: " + uid;
        }
    }

    /**
     * Reports the uid whose audio stream stopped (code 106). Its payload layout matches
     * METAudioStreamStarted.
     */
    public static class METAudioStreamStopped extends MediaBaseEvent {
        METAudioStreamStopped() {
            mEvtType = evtType.MET_AUDIO_STREAM_STOPPED;
        }

        public int uid = 0;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt();
        }

        @Override
        public String toString() {
            return "uid: " + uid;
        }
    }

    /**
     * A uid followed by its volume, both read as ints with no range check.
     */
    public static class METAudioVolume extends MediaBaseEvent {
        METAudioVolume() {
            mEvtType = evtType.MET_AUDIO_VOLUME;
        }

        public int uid = 0;
        public int volume = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt();
            volume = popInt();
        }

        @Override
        public String toString() {
            return "uid: " + uid + " volume: " + volume;
        }
    }

    /**
     * Chat text event (code 200). Four ints are read first, then the text as raw bytes from
     * popBytes32.
     */
    public static class METChatText extends MediaBaseEvent {
        METChatText() {
            mEvtType = evtType.MET_CHAT_TEXT;
        }

        public int uid = 0;
        public int sid = 0;
        public int color = 0;
        public int height = 0;
        /**
         * Kept as bytes with no character decoding, and left out of toString, so logs of this
         * event show only the numeric fields.
         */
        public byte[] text;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt();
            sid = popInt();
            color = popInt();
            height = popInt();
            text = popBytes32();
        }

        @Override
        public String toString() {
            return "uid: " + uid + " sid: " + sid + " color: " + color + " height: " + height;
        }
    }

    /**
     * Suggestion for a video code-rate level, read as five ints in declaration order.
     */
    public static class METCodeRateLevelSuggest extends MediaBaseEvent {
        METCodeRateLevelSuggest() {
            mEvtType = evtType.MET_VIDEO_CODE_RATE_LEVEL_SUGGEST;
        }

        public int appId = 0;
        public int recvNum = 0;
        public int recvRange = 0;
        public int rtt = 0;
        /**
         * Starts at -1 rather than 0, so before unmarshall runs this field reads -1, and a decoded
         * result of 0 is distinguishable from that.
         */
        public int result = -1;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appId = popInt();
            recvNum = popInt();
            recvRange = popInt();
            rtt = popInt();
            result = popInt();
        }

        @Override
        public String toString() {
            return "appId: " + appId + " recvNum: " + recvNum + " recvRange: " + recvRange + " rtt: " + rtt + " result: " + result;
        }
    }

    /**
     * Slow-decode report. streamId is popped first with popInt64 into a long, followed by five
     * ints.
     */
    public static class METDecodeSlow extends MediaBaseEvent {
        public METDecodeSlow() {
            mEvtType = evtType.MET_DECODE_SLOW;
        }

        public long streamId = 0;
        public int bitRate = 0;
        public int frameRate = 0;
        public int decodeRate = 0;
        public int width = 0;
        public int height = 0;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            streamId = popInt64();
            bitRate = popInt();
            frameRate = popInt();
            decodeRate = popInt();
            width = popInt();
            height = popInt();
        }

        @Override
        public String toString() {
            return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate + " decodeRate: " + decodeRate
                    + " width " + width + " height " + height;
        }
    }

    /**
     * Internal command notice (code 300). The payload after the base part is one int, stored as
     * command.
     */
    public static class METMediaInnerCmd extends MediaBaseEvent {
        public METMediaInnerCmd() {
            mEvtType = evtType.MET_NOTIFY_INNER_COMMAND;
        }

        public int command = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            command = popInt();
        }

        @Override
        public String toString() {
            return "command: " + command;
        }
    }

    /**
     * Stream metadata: a 64-bit streamId from popInt64, then bit rate and frame rate as ints.
     */
    public static class METMetaData extends MediaBaseEvent {
        public METMetaData() {
            mEvtType = evtType.MET_META_DATA;
        }

        public long streamId = 0;
        public int bitRate = 0;
        public int frameRate = 0;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            streamId = popInt64();
            bitRate = popInt();
            frameRate = popInt();
        }

        @Override
        public String toString() {
            return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate;
        }
    }

    /**
     * No-video notice for a stream. reason is stored as read and not interpreted here.
     */
    public static class METNoVideo extends MediaBaseEvent {
        public METNoVideo() {
            mEvtType = evtType.MET_NO_VIDEO;
        }

        public long streamId = 0;
        public int reason = 0;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            streamId = popInt64();
            reason = popInt();
        }

        @Override
        public String toString() {
            return "streamId: " + streamId + " reason: " + reason;
        }
    }

    /**
     * After the base part, the payload is a pair count n followed by n key/value int pairs. With n
     * = 2 and pairs (5,7),(5,9) the map ends as {5=9}, because a repeated key overwrites the
     * earlier one. An n of zero or less leaves the map empty.
     */
    public static class METStatic5minKpiQuality extends MediaBaseEvent {
        METStatic5minKpiQuality() {
            mEvtType = evtType.MET_STATIC_5MIN_KPI_QUALITY;
        }

        public Map<Integer, Integer> m_mapAudioStaticsKves = new HashMap<Integer, Integer>();

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Clearing first keeps entries from an earlier payload out of the map when an instance
            // is decoded again.
            m_mapAudioStaticsKves.clear();

            int size = popInt();
            for (int i = 0; i < size; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapAudioStaticsKves.put(iKey, iValue);
            }
        }

        @Override
        public String toString() {
            return " m_mapAudioStaticsKves: " + m_mapAudioStaticsKves.size();
        }
    }

    /**
     * Audio quality report: five header ints, then two counted maps read back to back.
     */
    public static class METStaticAudioQuality extends MediaBaseEvent {
        METStaticAudioQuality() {
            mEvtType = evtType.MET_STATIC_AUDIO_QUALITY;
        }

        public int appid = 0;
        public int uid = 0;
        public int sid = 0;
        public int subSid = 0;
        public int reportSeqnum = 0;
        public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();
        //Key：uid。
        public Map<Integer, Integer> m_mapUidVecMapPlayStaticsList = new HashMap<Integer, Integer>();

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appid = popInt();
            uid = popInt();
            sid = popInt();
            subSid =popInt();
            reportSeqnum = popInt();
            m_mapBaseStaticsList.clear();
            // Both maps are emptied before either count is read, so a reused instance holds pairs
            // from the latest payload only.
            m_mapUidVecMapPlayStaticsList.clear();

            int size = popInt();
            for (int i = 0; i < size; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapBaseStaticsList.put(iKey,iValue);
            }

            // This count is read only after every pair of the first map has been consumed, so a
            // wrong first count shifts all values that follow.
            int UidsSize = popInt();
            for (int i = 0; i < UidsSize; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapUidVecMapPlayStaticsList.put(iKey,iValue);
            }
        }

        @Override
        public String toString() {
            return "appid" +appid+ "uid: " + uid + " sid: " + sid + " subSid: " +subSid+" reportSeqnum: "+ reportSeqnum+ " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size()
                    + " m_mapUidVecMapPlayStaticsList: " + m_mapUidVecMapPlayStaticsList.size();
        }


    }

    /**
     * Tagged with MET_STATIC_MEDIA_UPLOAD_QUALITY (124). The layout is the same five-int header as
     * METStaticAudioQuality, followed by a single counted map.
     */
    public static class METStaticAudioUploadQuality extends MediaBaseEvent {
        METStaticAudioUploadQuality() {
            mEvtType = evtType.MET_STATIC_MEDIA_UPLOAD_QUALITY;
        }

        public int appid = 0;
        public int uid = 0;
        public int sid = 0;
        public int subSid = 0;
        public int reportSeqnum = 0;
        public Map<Integer, Integer> m_mapUploadStaticsList = new HashMap<Integer, Integer>();

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appid = popInt();
            uid = popInt();
            sid = popInt();
            subSid =popInt();
            reportSeqnum = popInt();
            m_mapUploadStaticsList.clear();

            int size = popInt();
            for (int i = 0; i < size; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapUploadStaticsList.put(iKey,iValue);
            }
        }

        @Override
        public String toString() {
            return "appid" +appid+ "uid: " + uid + " sid: " + sid + " subSid: " +subSid+" reportSeqnum: "+ reportSeqnum+ " m_mapUploadStaticsList: " + m_mapUploadStaticsList.size();
        }


    }

    // 首秒段的消息
    public static class METStaticFirstPlayQuality extends MediaBaseEvent {

        /**
         * proxyPort sits between the header ints and the maps, so its bytes must be consumed
         * before the first pair count is read.
         */
        METStaticFirstPlayQuality() {
            mEvtType = evtType.MET_STATIC_MEDIA_FIRST_PLAY_QUALITY;
        }

        public int appid = 0;
        public int uid = 0;
        public int sid = 0;
        public int subSid = 0;
        public int reportSeqnum = 0;

        public byte[] proxyPort = null;

        public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();
        public Map<Integer, Integer> m_mapFirstMediaStatics = new HashMap<Integer, Integer>();

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appid = popInt();
            uid = popInt();
            sid = popInt();
            subSid = popInt();
            reportSeqnum = popInt();
            proxyPort = popBytes32();

            m_mapBaseStaticsList.clear();
            m_mapFirstMediaStatics.clear();

            int size = popInt();
            for (int i = 0; i < size; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapBaseStaticsList.put(iKey, iValue);
            }

            int UidsSize = popInt();
            for (int i = 0; i < UidsSize; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapFirstMediaStatics.put(iKey, iValue);
            }
        }

        @Override
        public String toString() {
            return "appid" + appid + "uid: " + uid + " sid: " + sid + " subSid: " + subSid + " reportSeqnum: " + reportSeqnum
                    + " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size() + " m_mapFirstMediaStatics: "
                    + m_mapFirstMediaStatics.size();
        }


    }

    /**
     * Field order differs from METStaticFirstPlayQuality: uid comes first, the app id comes fifth
     * as uAppid, and a third counted map follows the other two.
     */
    public static class METStaticFirstVideoPlayQuality extends MediaBaseEvent {
        METStaticFirstVideoPlayQuality() {
            mEvtType = evtType.MET_STATIC_MEDIA_FIRST_VIDEO_PLAY_QUALITY;
        }

        public int uid = 0;
        public int sid = 0;
        public int subSid = 0;
        public int reportSeqnum = 0;
        public int uAppid = 0;
        public byte[] proxyPort = null;
        public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();
        public Map<Integer, Integer> m_mapFirstMediaStatics = new HashMap<Integer, Integer>();
        /** appid:FirstPlayStatics **/
        public Map<Integer, Integer> m_mapAppFirstVideoStatics = new HashMap<Integer, Integer>();

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt();
            sid = popInt();
            subSid = popInt();
            reportSeqnum = popInt();
            uAppid = popInt();
            // Read as raw bytes and left out of toString.
            proxyPort = popBytes32();

            m_mapBaseStaticsList.clear();
            m_mapFirstMediaStatics.clear();
            m_mapAppFirstVideoStatics.clear();

            // Three counted maps follow in sequence. Each count covers only its own pairs, and the
            // next count is read right after the last pair.
            int size = popInt();
            for (int i = 0; i < size; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapBaseStaticsList.put(iKey, iValue);
            }

            int ubaseStics = popInt();
            for (int i = 0; i < ubaseStics; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapFirstMediaStatics.put(iKey, iValue);
            }

            int appidFirstUI = popInt();
            for (int i = 0; i < appidFirstUI; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_mapAppFirstVideoStatics.put(iKey, iValue);
            }

        }

        @Override
        public String toString() {
            return "uid: " + uid + " sid: " + sid + " subSid: " + subSid + " reportSeqnum: " + reportSeqnum + " uAppid: " + uAppid
                    + " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size() + " m_mapFirstMediaStatics: "
                    + m_mapFirstMediaStatics.size() + "m_mapAppFirstVideoStatics" + m_mapAppFirstVideoStatics.size();
        }
    }

    /**
     * The header mixes widths: a long, two ints, two booleans and another long. Three counted maps
     * come after it.
     */
    public static class METStaticVideoQuality extends MediaBaseEvent {
        METStaticVideoQuality() {
            mEvtType = evtType.MET_STATIC_VIDEO_QUALITY;
        }
        public long userGroupId = 0 ;
        public int appid = 0 ;
        public int uid = 0 ;
        public boolean isP2pMode = false;
        public boolean b5MinCycle = false  ;
        public long streamId = 0  ; 

        public Map<Integer, Integer> m_extMap = new HashMap<Integer, Integer>();
        public Map<Integer,Integer> m_staticsMap = new HashMap<Integer, Integer>();
        public Map<Integer,Integer> m_nonZeroMap = new HashMap<Integer, Integer>();

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            userGroupId = popInt64();
            appid = popInt();
            uid = popInt();
            // Two booleans are popped back to back before the second long, so their position is
            // fixed by this order.
            isP2pMode = popBool();
            b5MinCycle = popBool();
            streamId  = popInt64();
            m_extMap.clear();
            m_staticsMap.clear();
            m_nonZeroMap.clear();

            int iSize = popInt();
            for(int i=0; i < iSize; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_extMap.put(iKey, iValue);
            }

             int jSize = popInt();
            for(int j=0; j < jSize; j++) {
                int jKey = popInt();
                int jValue = popInt();
                m_staticsMap.put(jKey, jValue);
            }
              int kSize = popInt();
            for(int k=0; k < kSize; k++) {
                int kKey = popInt();
                int kValue = popInt();
                m_nonZeroMap.put(kKey, kValue);
            }
        }

        /**
         * Overrides Object.toString even without the annotation, because the signature matches.
         */
        public String toString() {
            return "userGroupId: " + userGroupId + " appid: " + appid
                     + " uid: " + uid+ " isP2pMode: " + isP2pMode + " b5MinCycle: " + b5MinCycle
                    + " streamId: " + streamId +" m_extMap: "+ m_extMap.size()+" m_staticsMap: "+ m_staticsMap.size() +" m_nonZeroMap: "+m_nonZeroMap.size();
        }
    }

    /**
     * Same layout and decoding as METStaticVideoQuality, but tagged with code 125.
     */
    public static class METStaticVideoUploadQuality extends MediaBaseEvent {
        METStaticVideoUploadQuality() {
            mEvtType = evtType.MET_STATIC_VIDEO_UPLOAD_QUALITY;
        }

        public long userGroupId = 0;
        public int appid = 0;
        public int uid = 0;
        public boolean isP2pMode = false;
        public boolean b5MinCycle = false;
        public long streamId = 0;


        public Map<Integer, Integer> m_extMap = new HashMap<Integer, Integer>();
        public Map<Integer, Integer> m_staticsMap = new HashMap<Integer, Integer>();
        public Map<Integer, Integer> m_nonZeroMap = new HashMap<Integer, Integer>();


        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            userGroupId = popInt64();
            appid = popInt();
            uid = popInt();
            isP2pMode = popBool();
            b5MinCycle = popBool();
            streamId = popInt64();
            m_extMap.clear();
            m_staticsMap.clear();
            m_nonZeroMap.clear();

            int iSize = popInt();
            for (int i = 0; i < iSize; i++) {
                int iKey = popInt();
                int iValue = popInt();
                m_extMap.put(iKey, iValue);
            }

            int jSize = popInt();
            for (int j = 0; j < jSize; j++) {
                int jKey = popInt();
                int jValue = popInt();
                m_staticsMap.put(jKey, jValue);
            }
            int kSize = popInt();
            for (int k = 0; k < kSize; k++) {
                int kKey = popInt();
                int kValue = popInt();
                m_nonZeroMap.put(kKey, kValue);
            }

        }

        public String toString() {
            return "userGroupId: " + userGroupId + " appid: " + appid
                    + " uid: " + uid + " isP2pMode: " + isP2pMode + " b5MinCycle: " + b5MinCycle
                    + " streamId: " + streamId + " m_extMap: " + m_extMap.size() + " m_staticsMap: " + m_staticsMap.size() + " m_nonZeroMap: " + m_nonZeroMap.size();
        }
    }

    /**
     * Reports a code-rate change for an app id as three ints: appId, codeRate and result.
     */
    public static class METVideoCodeRateChanged extends  MediaBaseEvent {
        METVideoCodeRateChanged() {
            mEvtType = evtType.MET_VIDEO_CODERATE_CHANGED;
        }

        public int appId = 0;
        public int codeRate = 0;
        public int result = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appId = popInt();
            codeRate = popInt();
            result = popInt();
        }

        public String toString() {
            return "appId: " + appId + " codeRate: " + codeRate + " result: " + result;
        }
    }

    /**
     * Lists the code-rate levels offered for an app id: an int count, then that many ints in
     * order.
     */
    public static class METVideoCodeRateLevels extends MediaBaseEvent {
        METVideoCodeRateLevels() {
            mEvtType = evtType.MET_VIDEO_CODERATE_LEVELS;
        }

        public int appId = 0;
        /**
         * Package-private, and null until the first unmarshall. Each call assigns a new list
         * instead of clearing the old one, so a list taken earlier keeps its old contents.
         */
        List<Integer> codeRates;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appId = popInt();

            codeRates = new ArrayList<Integer>();
            int size = popInt();
            for (int i = 0; i < size; ++i) {
                codeRates.add(popInt());
            }
        }

        public String toString() {
            // Before unmarshall has run, codeRates is null, so this call throws
            // NullPointerException.
            return "appId: " + appId + " codeRateSize " + codeRates.size();
        }

    }

    /**
     * Downlink loss report: appId, uid and plr as three ints, with plr stored as read.
     */
    public static class METVideoDLLossRate extends MediaBaseEvent {
        METVideoDLLossRate() {
            mEvtType = evtType.MET_VIDEO_DL_LOSS_RATE;
        }

        public int appId = 0;
        public int uid = 0;
        public int plr = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appId = popInt();
            uid = popInt();
            plr = popInt();
        }

        public String toString() {
            return "appId: " + appId + " uid: " + uid + " plr: " + plr;
        }
    }

    /**
     * Frame-loss counts for one stream over a period; streamId has no initialiser, but as a long
     * field it starts at 0.
     */
    public static class METVideoFrameLoss extends MediaBaseEvent {
        public METVideoFrameLoss() {
            mEvtType = evtType.MET_VIDEO_FRAME_LOSS;
        }

        public long streamId;
        public int duration=0;
        public int frameRate = 0;
        public int playCnt = 0;
        public int netLossCnt = 0;
        public int discardCnt = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            streamId = popInt64();
            duration = popInt();
            frameRate = popInt();
            playCnt = popInt();
            netLossCnt = popInt();
            discardCnt = popInt();
        }

        @Override
        public String toString() {
            // duration is decoded but does not appear in this string.
            return "streamId: " + streamId + " frameRate "+frameRate+ " playCnt: " + playCnt + " lossCnt: " + netLossCnt+ " discardCnt "+discardCnt;
        }
    }

    /**
     * appId is read before logined here, unlike METAudioLinkStatus, so the two link events cannot
     * share one read order.
     */
    public static class METVideoLinkStatus extends MediaBaseEvent {
        METVideoLinkStatus() {
            mEvtType = evtType.MET_VIDEO_LINK_STATUS;
        }

        public int appId = 0;
        public int logined = MediaEvent.MET_CONNECT;
        public int ip = 0;
        /**
         * Same signed-short display as the audio link port: values above 32767 print as negative.
         */
        public short port = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appId = popInt();
            logined = popInt();
            ip = popInt();
            port = popShort();
        }

        public String toString() {
            return "appId: " + appId + " logined: " + logined + " ip: " + ip + " port: " + port;
        }
    }

    /**
     * Live-video notice for a sub-channel; hasVideo is an int flag stored exactly as read.
     */
    public static class METVideoLiveNotify extends MediaBaseEvent {
        METVideoLiveNotify() {
            mEvtType = evtType.MET_VIDEO_LIVE_NOTIFY;
        }

        public int appId = 0;
        public int subSid = 0;
        public int hasVideo = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            appId = popInt();
            subSid = popInt();
            hasVideo = popInt();
        }

        public String toString() {
            return "appId: " + appId + " subSid: " + subSid + " hasVideo: " + hasVideo;
        }

    }

    /**
     * Publish status as a single int from the payload.
     */
    public static class METVideoPublishStatus extends MediaBaseEvent {
        public METVideoPublishStatus() {
            mEvtType = evtType.MET_VIDEO_PUBLISH_STATUS;
        }

        public int status = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            status = popInt();

        }

        @Override
        public String toString() {
            return "status: " + status;
        }
    }

    /**
     * Render state as a single int popped after the base part.
     */
    public static class METVideoRenderStatus extends MediaBaseEvent {

        METVideoRenderStatus() {
            mEvtType = evtType.MET_VIDEO_RENDER_STATUS;

        }

        public int state = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            state = popInt();
        }

        public String toString() {
            return "state: " + state;
        }
    }

    /**
     * Two longs (userGroupId, streamId) are read with popInt64 before the two ints, so the longs
     * must come first in the payload.
     */
    public static class METVideoStreamArrived extends MediaBaseEvent {
        METVideoStreamArrived() {
            mEvtType = evtType.MET_VIDEO_STREAM_ARRIVED;
        }

        public long userGroupId = 0;
        public long streamId = 0;
        public int publishId = 0;
        public int streamFlag = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            userGroupId = popInt64();
            streamId = popInt64();
            publishId = popInt();
            streamFlag = popInt();
        }

        public String toString() {
            return "userGroupId: " + userGroupId + " streamId: " + streamId + " publishId: " + publishId +" streamFlag: "+streamFlag;
        }
    }

    /**
     * Closure of a stream, identified by two longs in the same order as in METVideoStreamArrived.
     */
    public static class METVideoStreamClosed extends MediaBaseEvent {
        METVideoStreamClosed() {
            mEvtType = evtType.MET_VIDEO_STREAM_CLOSED;
        }

        public long userGroupId = 0;
        public long streamId = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            userGroupId = popInt64();
            streamId = popInt64();
        }

        public String toString() {
            return "userGroupId: " + userGroupId + " streamId: " + streamId;
        }
    }

    /**
     * Names the group field groupId, where the arrived and closed events call it userGroupId; the
     * read order is the same, long then long.
     */
    public static class METVideoStreamStarted extends MediaBaseEvent {
        METVideoStreamStarted() {
            mEvtType = evtType.MET_VIDEO_STREAM_STARTED;

        }

        public long groupId = 0;
        public long streamId = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            groupId = popInt64();
            streamId = popInt64();
        }

        public String toString() {
            return "groupId: " + groupId + " streamId: " + streamId;
        }
    }

    /**
     * Uplink loss rate followed by rtt, both ints. toString separates them with a comma, unlike
     * the other events.
     */
    public static class METVideoUplinkLossRate extends MediaBaseEvent {
        public METVideoUplinkLossRate() {
            mEvtType = evtType.MET_VIDEO_UPLINK_LOSS_RATE;
        }

        public int lossRate = 0;
        public int rtt = 0;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            lossRate = popInt();
            rtt = popInt();
        }

        public String toString() {
            return "lossRate: " + lossRate + ", rtt: " + rtt;
        }
    }
}
