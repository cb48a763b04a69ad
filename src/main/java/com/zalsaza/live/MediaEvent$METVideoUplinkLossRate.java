package com.zalsaza.live;

public class MediaEvent$METVideoUplinkLossRate extends MediaBaseEvent {
    public MediaEvent$METVideoUplinkLossRate() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_UPLINK_LOSS_RATE;
    }

    public int lossRate = 0;
    public int rtt = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // lossRate is read before rtt, the reverse of the audio link statics, which reads rtt
        // first.
        lossRate = popInt();
        rtt = popInt();
    }

    public String toString() {
        return "lossRate: " + lossRate + ", rtt: " + rtt;
    }
}
