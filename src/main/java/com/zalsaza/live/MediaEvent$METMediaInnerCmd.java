package com.zalsaza.live;

/**
 * Typed as MET_NOTIFY_INNER_COMMAND (300). The payload is a single command int.
 */
public class MediaEvent$METMediaInnerCmd extends MediaBaseEvent {
    public MediaEvent$METMediaInnerCmd() {
        mEvtType = MediaEvent$evtType.MET_NOTIFY_INNER_COMMAND;
    }

    public int command = 0;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        command = popInt();
    }

    @Override
    public String toString() {
        return "command: " + command;
    }
}
