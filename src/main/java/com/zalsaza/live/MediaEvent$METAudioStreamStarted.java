package com.zalsaza.live;

/**
 * Carries only the uid whose audio stream started. Its counterpart is the stopped event.
 */
public class MediaEvent$METAudioStreamStarted extends MediaBaseEvent {
    MediaEvent$METAudioStreamStarted() {
        mEvtType = MediaEvent$evtType.MET_AUDIO_STREAM_STARTED;
    }

    public int uid = 0;

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt();
    }

    @Override
    public String toString() {
        return "uid: " + uid;
    }
}
