package com.zalsaza.live;

public class MediaEvent$METVideoStreamStarted extends MediaBaseEvent {
    MediaEvent$METVideoStreamStarted() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_STREAM_STARTED;

    }

    public long groupId = 0;
    public long streamId = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // groupId sits where userGroupId does in the arrived and closed events, as the first long.
        groupId = popInt64();
        streamId = popInt64();
    }

    public String toString() {
        return "groupId: " + groupId + " streamId: " + streamId;
    }
}
