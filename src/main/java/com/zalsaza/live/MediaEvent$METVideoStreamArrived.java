package com.zalsaza.live;

public class MediaEvent$METVideoStreamArrived extends MediaBaseEvent {
    MediaEvent$METVideoStreamArrived() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_STREAM_ARRIVED;
    }

    public long userGroupId = 0;
    public long streamId = 0;
    public int publishId = 0;
    public int streamFlag = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Two longs come before two ints: userGroupId and streamId, then publishId and streamFlag.
        userGroupId = popInt64();
        streamId = popInt64();
        publishId = popInt();
        streamFlag = popInt();
    }

    public String toString() {
        return "userGroupId: " + userGroupId + " streamId: " + streamId + " publishId: " + publishId +" streamFlag: "+streamFlag;
    }
}
