package com.zalsaza.live;

/**
 * Command codes start at 1, so 0 matches no command here.
 */
public class MediaEvent$MediaInnerCommandType {
    public static final int kMediaCmd_StopVideoPublish = 1;
    public static final int kMediaCmd_StopAudioPublish = 2;
}
