package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

public class MediaEvent$METStatic5minKpiQuality extends MediaBaseEvent {
    MediaEvent$METStatic5minKpiQuality() {
        mEvtType = MediaEvent$evtType.MET_STATIC_5MIN_KPI_QUALITY;
    }

    public Map<Integer, Integer> m_mapAudioStaticsKves = new HashMap<Integer, Integer>();

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Cleared first, so reusing the event for a second payload drops the keys from the first.
        m_mapAudioStaticsKves.clear();

        // A count of zero or less reads no pairs. A repeated key keeps its last value.
        int size = popInt();
        for (int i = 0; i < size; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapAudioStaticsKves.put(iKey, iValue);
        }
    }

    @Override
    public String toString() {
        return " m_mapAudioStaticsKves: " + m_mapAudioStaticsKves.size();
    }
}
