package com.zalsaza.live;

public class MediaEvent$METMetaData extends MediaBaseEvent {
    public MediaEvent$METMetaData() {
        mEvtType = MediaEvent$evtType.MET_META_DATA;
    }

    public long streamId = 0;
    public int bitRate = 0;
    public int frameRate = 0;

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // A long streamId, then bitRate and frameRate as ints. This is the same leading layout as
        // the decode-slow event.
        streamId = popInt64();
        bitRate = popInt();
        frameRate = popInt();
    }

    @Override
    public String toString() {
        return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate;
    }
}
