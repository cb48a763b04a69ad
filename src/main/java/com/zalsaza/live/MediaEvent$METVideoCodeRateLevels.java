package com.zalsaza.live;

import java.util.ArrayList;
import java.util.List;

public class MediaEvent$METVideoCodeRateLevels extends MediaBaseEvent {
    MediaEvent$METVideoCodeRateLevels() {
        mEvtType = MediaEvent$evtType.MET_VIDEO_CODERATE_LEVELS;
    }

    public int appId = 0;
    List<Integer> codeRates;

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        appId = popInt();

        // A new list is built on each unmarshall, so earlier levels never carry over. A size of 0
        // gives an empty list.
        codeRates = new ArrayList<Integer>();
        int size = popInt();
        for (int i = 0; i < size; ++i) {
            codeRates.add(popInt());
        }
    }

    public String toString() {
        return "appId: " + appId + " codeRateSize " + codeRates.size();
    }

}
