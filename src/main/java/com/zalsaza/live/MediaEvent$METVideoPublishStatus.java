package com.zalsaza.live;

/**
 * A single status int. Typed as MET_VIDEO_PUBLISH_STATUS (128).
 */
public class MediaEvent$METVideoPublishStatus extends MediaBaseEvent {
    public MediaEvent$METVideoPublishStatus() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_PUBLISH_STATUS;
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
