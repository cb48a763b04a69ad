package com.zalsaza.live;

/**
 * Reports an audio capture failure. The only payload is the uid involved.
 */
public class MediaEvent$METAudioCapture extends MediaBaseEvent {
    public MediaEvent$METAudioCapture() {
        mEvtType = MediaEvent$evtType.MET_AUDIO_CAPTURE_ERROR;
    }

    public int uid = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt();
    }

    @Override
    public String toString() {
        return "uid: " + uid;
    }
}
