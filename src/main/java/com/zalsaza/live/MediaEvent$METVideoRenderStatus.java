package com.zalsaza.live;

public class MediaEvent$METVideoRenderStatus extends MediaBaseEvent {

    MediaEvent$METVideoRenderStatus() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_RENDER_STATUS;

    }

    public int state = 0;

    /**
     * The payload is one state int. state stays 0 until unmarshall runs.
     */
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        state = popInt();
    }

    public String toString() {
        return "state: " + state;
    }
}
