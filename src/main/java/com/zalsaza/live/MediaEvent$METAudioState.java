package com.zalsaza.live;

public class MediaEvent$METAudioState extends MediaBaseEvent {
    MediaEvent$METAudioState() {
        mEvtType = MediaEvent$evtType.MET_AUDIO_STATE;
    }

    public int sid = 0;
    public int subSid = 0;
    public int state = 0;

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Reads sid, subSid, then state. The order must match how the payload was written.
        sid = popInt();
        subSid = popInt();
        state = popInt();
    }

    @Override
    public String toString() {
        return "sid: " + sid + " subSid: " + subSid + " state: " + state;
    }
}
