package com.zalsaza.live;

public class MediaEvent$METVideoFrameLoss extends MediaBaseEvent {
    public MediaEvent$METVideoFrameLoss() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_FRAME_LOSS;
    }

    public long streamId;
    public int duration=0;
    public int frameRate = 0;
    public int playCnt = 0;
    public int netLossCnt = 0;
    public int discardCnt = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // A long streamId, then five ints: duration, frameRate, and the play, network-loss and
        // discard counts. toString leaves duration out.
        streamId = popInt64();
        duration = popInt();
        frameRate = popInt();
        playCnt = popInt();
        netLossCnt = popInt();
        discardCnt = popInt();
    }

    @Override
    public String toString() {
        return "streamId: " + streamId + " frameRate "+frameRate+ " playCnt: " + playCnt + " lossCnt: " + netLossCnt+ " discardCnt "+discardCnt;
    }
}
