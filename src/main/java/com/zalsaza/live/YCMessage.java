/*
 * Payload classes that handlers receive as Message.obj, each tied to one message code. Classes
 * with a constructor fill all of their fields there; the others are created empty and their public
 * fields are assigned afterwards. YCMedia itself builds MicStateInfo after every mic request.
 */
package com.zalsaza.live;

import java.nio.charset.Charset;
import java.util.List;

/**
 * What YCMedia hands to the message handlers as msg.obj; the message code of each is noted.
 */
public class YCMessage {

    /** 101 */
    public static class VideoLinkInfo {
        public int state;
        public int appId;
        public int ip;
        /**
         * Java shorts are signed, so a port of 50000 is stored as -15536; read it as port &
         * 0xFFFF.
         */
        public short port;
    }

    /** 102: state 1 arrived, 2 started, 3 closed */
    public static class VideoStreamInfo {
        public int publishId;
        public int state;
        public int streamFlag;
        public long userGroupId;
        public long streamId;
    }

    /** 103: 1 rendering, 0 not */
    public static class VideoRenderInfo {
        public int state;

        public VideoRenderInfo(int state) {
            this.state = state;
        }
    }

    /** 104 */
    public static class VideoDownlinkPlrInfo {
        public int uid;
        public float plr;

        public VideoDownlinkPlrInfo(int uid, float plr) {
            this.uid = uid;
            this.plr = plr;
        }
    }

    /** 105 */
    public static class VideoliveBroadcastInfo {
        public boolean hasVideo;

        public VideoliveBroadcastInfo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }
    }

    /** 106 */
    public static class VideoCodeRateInfo {
        public List<Integer> codeRates;

        public VideoCodeRateInfo(List<Integer> codeRates) {
            // Keeps the caller's list itself, so later changes to that list show through here.
            this.codeRates = codeRates;
        }
    }

    /** 107 */
    public static class VideoCodeRateChange {
        public int codeRate;
        public int result;

        public VideoCodeRateChange(int codeRate, int result) {
            this.codeRate = codeRate;
            this.result = result;
        }
    }

    /** 108 */
    public static class VideoMetaInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;
    }

    /** 109 */
    public static class NoVideoInfo {
        public long streamId;
        public int reason;
    }

    /** 110 */
    public static class VideoDecodeSlowInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;
        public int decodeRate;
        public int width;
        public int height;
    }

    /** 111 */
    public static class VideoFrameLossInfo {
        public long streamId;
        public int duration;
        public int frameRate;
        public int playCnt;
        public int netLossCnt;
        public int discardCnt;
    }

    /** 112 */
    public static class VideoCodeRateLevelSuggest {
        public int recvNum;
        public int recvRange;
        public int rtt;
        public int result;

        /**
         * Four ints taken in the order recvNum, recvRange, rtt, result; swapped arguments still
         * compile, so check the order at each call.
         */
        public VideoCodeRateLevelSuggest(int recvNum, int recvRange, int rtt, int result) {
            this.recvNum = recvNum;
            this.recvRange = recvRange;
            this.rtt = rtt;
            this.result = result;
        }
    }

    /** 113: 1 publishing */
    public static class VideoPublishStatus {
        public int status;

        public VideoPublishStatus(int status) {
            this.status = status;
        }
    }

    /** 114 */
    public static class VideoUplinkLossRateInfo {
        public int lossRate;
        public int rtt;

        public VideoUplinkLossRateInfo(int lossRate, int rtt) {
            this.lossRate = lossRate;
            this.rtt = rtt;
        }
    }

    /** 201: state 0 connecting, 1 connected, 2 disconnected */
    public static class AudioLinkInfo {
        public int state;
        public int ip;
        /**
         * Signed like VideoLinkInfo.port; mask it with 0xFFFF for values above 32767.
         */
        public short port;
    }

    /** 202: state 1 started speaking, 2 stopped */
    public static class AudioSpeakerInfo {
        public int uid;
        public int state;

        public AudioSpeakerInfo(int uid, int state) {
            this.uid = uid;
            this.state = state;
        }
    }

    /** 203: state 1 mic open, 0 closed */
    public static class MicStateInfo {
        public int state;

        public MicStateInfo(int state) {
            // YCMedia passes 1 when isMicphoneOpened is true and 0 otherwise, so it sends no other
            // value.
            this.state = state;
        }
    }

    /** 204 */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;

        public AudioVolumeInfo(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    /** 205 */
    public static class ChannelAudioStateInfo {
        public int sid;
        public int subSid;
        public int state;

        public ChannelAudioStateInfo(int sid, int subSid, int state) {
            this.sid = sid;
            this.subSid = subSid;
            this.state = state;
        }
    }

    /** 206 */
    public static class PlayAudioStateInfo {
        public int speakerUid;
        public int playFrameCount;
        public int lossFrameCount;
        public int discardFrameCount;
        public int duration;
    }

    /** 207 */
    public static class AudioLinkStatics {
        public int rtt;
        public int uplinkSent;
        public int uplinkRecv;
        public int downlinkSent;
        public int downlinkRecv;
        public int state;

        /**
         * Six ints in positional order; a call with the uplink and downlink counts swapped still
         * compiles, so check the order at each call.
         */
        public AudioLinkStatics(int rtt, int uplinkSent, int uplinkRecv, int downlinkSent,
                int downlinkRecv, int state) {
            this.rtt = rtt;
            this.uplinkSent = uplinkSent;
            this.uplinkRecv = uplinkRecv;
            this.downlinkSent = downlinkSent;
            this.downlinkRecv = downlinkRecv;
            this.state = state;
        }
    }

    /** 300 */
    public static class MediaInnerCommandInfo {
        public int command;

        public MediaInnerCommandInfo(int command) {
            this.command = command;
        }
    }

    /** 301: the text arrives in UTF-16LE, the encoding ChannelSession.sendChatText sends */
    public static class ChatText {
        public int uid;
        public int color;
        public int height;
        public String text;

        public ChatText(int uid, int color, int height, byte[] text) {
            this.uid = uid;
            this.color = color;
            this.height = height;
            // Decoded once here: 6 bytes give 3 chars, a character outside the BMP takes 4 bytes,
            // and an odd trailing byte becomes the replacement character, because this String
            // constructor replaces malformed input.
            this.text = new String(text, Charset.forName("UTF-16LE"));
        }
    }
}
