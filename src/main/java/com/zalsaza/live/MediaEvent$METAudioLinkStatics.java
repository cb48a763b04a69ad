package com.zalsaza.live;

public class MediaEvent$METAudioLinkStatics extends MediaBaseEvent {
    MediaEvent$METAudioLinkStatics() {
        mEvtType = MediaEvent$evtType.MET_AUDIO_LINK_STATICS;
    }

    /**
     * The values 1, 2 and 4 are distinct bits, so they combine without clashing. For example, 2 |
     * 4 = 6 marks both uplink and downlink loss.
     */
    static final int kAudioNormal = 0;
    static final int kAudioRttBad = 1;
    static final int kAudioUpLinkLoss = 2;
    static final int kAudioDownlinkLoss = 4;

    public int rtt = 0;
    public int uplinkSent = 0;
    public int uplinkRecv = 0;
    public int downlinkSent = 0;
    public int downlinkRecv = 0;
    public int state = 0;

    @Override
    public void unmarshall(byte[] data) {
        // Six ints in fixed order: rtt, the two uplink counts, the two downlink counts, then
        // state.
        super.unmarshall(data);
        rtt = popInt();
        uplinkSent = popInt();
        uplinkRecv = popInt();
        downlinkSent = popInt();
        downlinkRecv = popInt();
        state = popInt();
    }

    @Override
    public String toString() {
        return "rtt: " + rtt + " uplinkSent: " + uplinkSent + " uplinkRecv: " + uplinkRecv + " downlinkSent: " + downlinkSent
                + " downlinkRecv: " + downlinkRecv + " state: " + state;
    }
}
