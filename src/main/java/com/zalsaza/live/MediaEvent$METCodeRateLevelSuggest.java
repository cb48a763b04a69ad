package com.zalsaza.live;

public class MediaEvent$METCodeRateLevelSuggest extends MediaBaseEvent {
    MediaEvent$METCodeRateLevelSuggest() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_CODE_RATE_LEVEL_SUGGEST;
    }

    public int appId = 0;
    public int recvNum = 0;
    public int recvRange = 0;
    public int rtt = 0;
    /**
     * Stays -1 until unmarshall overwrites it, while the other fields start at 0.
     */
    public int result = -1;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        appId = popInt();
        recvNum = popInt();
        recvRange = popInt();
        rtt = popInt();
        result = popInt();
    }

    @Override
    public String toString() {
        return "appId: " + appId + " recvNum: " + recvNum + " recvRange: " + recvRange + " rtt: " + rtt + " result: " + result;
    }
}
