package com.zalsaza.live;

/**
 * Carries only the uid whose audio stream stopped. Its counterpart is the started event.
 */
public class MediaEvent$METAudioStreamStopped extends MediaBaseEvent {
    MediaEvent$METAudioStreamStopped() {
        mEvtType = MediaEvent$evtType.MET_AUDIO_STREAM_STOPPED;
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
