package com.zalsaza.live;

public class MediaEvent$METVideoDLLossRate extends MediaBaseEvent {
    MediaEvent$METVideoDLLossRate() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_DL_LOSS_RATE;
    }

    public int appId = 0;
    public int uid = 0;
    public int plr = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Three ints in fixed payload order: appId, uid, then plr.
        appId = popInt();
        uid = popInt();
        plr = popInt();
    }

    public String toString() {
        return "appId: " + appId + " uid: " + uid + " plr: " + plr;
    }
}
