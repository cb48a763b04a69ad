package com.zalsaza.live;

public class MediaEvent$METAudioVolume extends MediaBaseEvent {
    MediaEvent$METAudioVolume() {
        mEvtType = MediaEvent$evtType.MET_AUDIO_VOLUME;
    }

    public int uid = 0;
    public int volume = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Two ints, uid before volume. Swapping them would silently mix up the two values.
        uid = popInt();
        volume = popInt();
    }

    @Override
    public String toString() {
        return "uid: " + uid + " volume: " + volume;
    }
}
