package com.zalsaza.live;

public class MediaEvent$METNoVideo extends MediaBaseEvent {
    public MediaEvent$METNoVideo() {
        mEvtType = MediaEvent$evtType.MET_NO_VIDEO;
    }

    public long streamId = 0;
    public int reason = 0;

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // streamId, then reason. reason stays 0 until unmarshall runs.
        streamId = popInt64();
        reason = popInt();
    }

    @Override
    public String toString() {
        return "streamId: " + streamId + " reason: " + reason;
    }
}
