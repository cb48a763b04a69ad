package com.zalsaza.live;

public class MediaEvent$METVideoLinkStatus extends MediaBaseEvent {
    MediaEvent$METVideoLinkStatus() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_LINK_STATUS;
    }

    public int appId = 0;
    public int logined = MediaEvent.MET_CONNECT;
    public int ip = 0;
    public short port = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Same as the audio link status but prefixed by appId. port is still the short read last.
        appId = popInt();
        logined = popInt();
        ip = popInt();
        port = popShort();
    }

    public String toString() {
        return "appId: " + appId + " logined: " + logined + " ip: " + ip + " port: " + port;
    }
}
