package com.zalsaza.live;

public class MediaEvent$METVideoStreamClosed extends MediaBaseEvent {
    MediaEvent$METVideoStreamClosed() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_STREAM_CLOSED;
    }

    public long userGroupId = 0;
    public long streamId = 0;

    /**
     * The same two leading longs as the stream-arrived event, without publishId or streamFlag.
     */
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        userGroupId = popInt64();
        streamId = popInt64();
    }

    public String toString() {
        return "userGroupId: " + userGroupId + " streamId: " + streamId;
    }
}
