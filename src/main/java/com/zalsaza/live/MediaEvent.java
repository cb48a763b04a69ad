package com.zalsaza.live;

public class MediaEvent {

    /**
     * Initial value of the logined field in the audio and video link status events, until
     * unmarshall overwrites it.
     */
    public static int MET_CONNECT = 0;
    public static int MET_CONNECTED = 1;
    public static int MET_DISCONNECTED = 2;
}
