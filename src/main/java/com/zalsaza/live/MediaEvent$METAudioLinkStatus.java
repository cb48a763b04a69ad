package com.zalsaza.live;

public class MediaEvent$METAudioLinkStatus extends MediaBaseEvent {
    MediaEvent$METAudioLinkStatus() {
        mEvtType = MediaEvent$evtType.MET_AUDIO_LINK_STATUS;
    }

    public int logined = MediaEvent.MET_CONNECT;
    public int ip = 0;
    public short port = 0;

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        logined = popInt();
        ip = popInt();
        // port is a signed short, so ports above 32767 read back negative. Mask with 0xFFFF to
        // print them.
        port = popShort();
    }

    @Override
    public String toString() {
        return "logined: " + logined + " ip: " + ip + " port: " + port;
    }
}
