package com.zalsaza.live;

public class MediaEvent$METVideoCodeRateChanged extends  MediaBaseEvent {
    MediaEvent$METVideoCodeRateChanged() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_CODERATE_CHANGED;
    }

    public int appId = 0;
    public int codeRate = 0;
    public int result = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Reads appId, codeRate, then result. result defaults to 0 here, not -1 as in the suggest
        // event.
        appId = popInt();
        codeRate = popInt();
        result = popInt();
    }

    public String toString() {
        return "appId: " + appId + " codeRate: " + codeRate + " result: " + result;
    }
}
