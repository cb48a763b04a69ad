package com.zalsaza.live;

public class MediaEvent$METChatText extends MediaBaseEvent {
    MediaEvent$METChatText() {
        mEvtType = MediaEvent$evtType.MET_CHAT_TEXT;
    }

    public int uid = 0;
    public int sid = 0;
    public int color = 0;
    public int height = 0;
    public byte[] text;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt();
        sid = popInt();
        color = popInt();
        height = popInt();
        // The text bytes come last and are kept raw. toString leaves them out and logs only the
        // numeric fields.
        text = popBytes32();
    }

    @Override
    public String toString() {
        return "uid: " + uid + " sid: " + sid + " color: " + color + " height: " + height;
    }
}
