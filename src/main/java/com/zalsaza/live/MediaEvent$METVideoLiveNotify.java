package com.zalsaza.live;

public class MediaEvent$METVideoLiveNotify extends MediaBaseEvent {
    MediaEvent$METVideoLiveNotify() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_LIVE_NOTIFY;
    }

    public int appId = 0;
    public int subSid = 0;
    public int hasVideo = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        appId = popInt();
        subSid = popInt();
        // hasVideo is read with popInt, not popBool, so any int value can arrive.
        hasVideo = popInt();
    }

    public String toString() {
        return "appId: " + appId + " subSid: " + subSid + " hasVideo: " + hasVideo;
    }

}
