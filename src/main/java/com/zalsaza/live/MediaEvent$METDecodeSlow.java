package com.zalsaza.live;

public class MediaEvent$METDecodeSlow extends MediaBaseEvent {
    public MediaEvent$METDecodeSlow() {
        mEvtType = MediaEvent$evtType.MET_DECODE_SLOW;
    }

    public long streamId = 0;
    public int bitRate = 0;
    public int frameRate = 0;
    public int decodeRate = 0;
    public int width = 0;
    public int height = 0;

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // streamId is a long read with popInt64 before the five ints. Reading it as an int would
        // misalign every later field.
        streamId = popInt64();
        bitRate = popInt();
        frameRate = popInt();
        decodeRate = popInt();
        width = popInt();
        height = popInt();
    }

    @Override
    public String toString() {
        return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate + " decodeRate: " + decodeRate
                + " width " + width + " height " + height;
    }
}
