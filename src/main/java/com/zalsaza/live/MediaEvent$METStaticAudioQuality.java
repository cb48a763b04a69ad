package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

public class MediaEvent$METStaticAudioQuality extends MediaBaseEvent {
    MediaEvent$METStaticAudioQuality() {
        mEvtType = MediaEvent$evtType.MET_STATIC_AUDIO_QUALITY;
    }

    public int appid = 0;
    public int uid = 0;
    public int sid = 0;
    public int subSid = 0;
    public int reportSeqnum = 0;
    public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();
    //Key：uid。
    public Map<Integer, Integer> m_mapUidVecMapPlayStaticsList = new HashMap<Integer, Integer>();

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        appid = popInt();
        uid = popInt();
        sid = popInt();
        subSid =popInt();
        reportSeqnum = popInt();
        // Both maps are cleared before filling, so a reused instance holds only this payload's
        // entries.
        m_mapBaseStaticsList.clear();
        m_mapUidVecMapPlayStaticsList.clear();

        // Each map is a count followed by that many key/value int pairs. For example, a count of 2
        // reads four more ints.
        int size = popInt();
        for (int i = 0; i < size; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapBaseStaticsList.put(iKey,iValue);
        }

        // The second block starts right after the first, so the first count must match its pairs
        // exactly.
        int UidsSize = popInt();
        for (int i = 0; i < UidsSize; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapUidVecMapPlayStaticsList.put(iKey,iValue);
        }
    }

    @Override
    public String toString() {
        return "appid" +appid+ "uid: " + uid + " sid: " + sid + " subSid: " +subSid+" reportSeqnum: "+ reportSeqnum+ " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size()
                + " m_mapUidVecMapPlayStaticsList: " + m_mapUidVecMapPlayStaticsList.size();
    }


}
