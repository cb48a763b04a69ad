/*
 * Plain request objects, one subclass per operation, that YCMedia.requestMethod recognises by
 * class and reads once. Fields are public and mutable, but changing them after the call has no
 * effect. Subclasses without fields, such as YCLogout or YCStartCamera, carry only their type.
 */
package com.zalsaza.live;

import java.util.Map;

/**
 * The requests handed to YCMedia.requestMethod; each carries its arguments.
 */
public class YCMediaRequest {

    /**
     * appid, sid, uid and token go to ChannelSession.login in that order, and YCMedia also keeps
     * uid for statistics.
     */
    public static class YCLogin extends YCMediaRequest {
        public int appid;
        public int sid;
        public int uid;
        public byte[] token;

        public YCLogin(int appid, int sid, int uid, byte[] token) {
            this.appid = appid;
            this.sid = sid;
            this.uid = uid;
            this.token = token;
        }
    }

    public static class YCLogout extends YCMediaRequest {
    }

    public static class YCOpenMic extends YCMediaRequest {
    }

    public static class YCCloseMic extends YCMediaRequest {
    }

    public static class YCMuteAudio extends YCMediaRequest {
        /**
         * true turns channel voice off; false turns it back on.
         */
        public boolean mute;

        public YCMuteAudio(boolean mute) {
            this.mute = mute;
        }
    }

    public static class YCStartCamera extends YCMediaRequest {
    }

    public static class YCStopCamera extends YCMediaRequest {
    }

    public static class YCSwitchCamera extends YCMediaRequest {
        /**
         * Passed straight to ChannelSession.switchCamera; YCMedia does not check the value.
         */
        public int cameraFacing;

        public YCSwitchCamera(int cameraFacing) {
            this.cameraFacing = cameraFacing;
        }
    }

    public static class YCStartPublishVideo extends YCMediaRequest {
    }

    public static class YCStopPublishVideo extends YCMediaRequest {
    }

    /** The app passes its appid first; the map holds config name to value. */
    public static class YCSetConfigs extends YCMediaRequest {
        public int appid;
        public Map<Integer, Integer> configs;

        public YCSetConfigs(int appid, Map<Integer, Integer> configs) {
            this.appid = appid;
            this.configs = configs;
        }
    }

    public static class YCChangeTorchMode extends YCMediaRequest {
        /**
         * true selects the session's torch-on constant, false the torch-off constant.
         */
        public boolean on;

        public YCChangeTorchMode(boolean on) {
            this.on = on;
        }
    }

    public static class YCStartServerRecord extends YCMediaRequest {
        /**
         * Handed unchanged to ChannelSession.startServerRecord.
         */
        public String filePath;

        public YCStartServerRecord(String filePath) {
            this.filePath = filePath;
        }
    }

    public static class YCStopServerRecord extends YCMediaRequest {
    }

    public static class YCSendChatText extends YCMediaRequest {
        /**
         * YCMedia sends this text with its length in chars, for example 5 for hello.
         */
        public String text;
        public int color;
        public int height;

        public YCSendChatText(String text, int color, int height) {
            this.text = text;
            this.color = color;
            this.height = height;
        }
    }
}
