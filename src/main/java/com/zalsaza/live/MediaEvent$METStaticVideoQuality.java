package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

public class MediaEvent$METStaticVideoQuality extends MediaBaseEvent {
    MediaEvent$METStaticVideoQuality() {
        mEvtType = MediaEvent$evtType.MET_STATIC_VIDEO_QUALITY;
    }
    public long userGroupId = 0 ;
    public int appid = 0 ;
    public int uid = 0 ;
    public boolean isP2pMode = false;
    public boolean b5MinCycle = false  ;
    public long streamId = 0  ; 

    public Map<Integer, Integer> m_extMap = new HashMap<Integer, Integer>();
    public Map<Integer,Integer> m_staticsMap = new HashMap<Integer, Integer>();
    public Map<Integer,Integer> m_nonZeroMap = new HashMap<Integer, Integer>();

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        userGroupId = popInt64();
        appid = popInt();
        uid = popInt();
        // Two booleans sit between the ints and streamId. How they are encoded decides where
        // streamId begins.
        isP2pMode = popBool();
        b5MinCycle = popBool();
        streamId  = popInt64();
        // The maps are cleared before reading, so a reused instance keeps no stale keys.
        m_extMap.clear();
        m_staticsMap.clear();
        m_nonZeroMap.clear();

        // Three blocks follow, each a count and that many key/value pairs: ext, statics, then
        // non-zero. Counts of 2, 0 and 1 read 3 + 6 = 9 ints.
        int iSize = popInt();
        for(int i=0; i < iSize; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_extMap.put(iKey, iValue);
        }
        
         int jSize = popInt();
        for(int j=0; j < jSize; j++) {
            int jKey = popInt();
            int jValue = popInt();
            m_staticsMap.put(jKey, jValue);
        }
          int kSize = popInt();
        for(int k=0; k < kSize; k++) {
            int kKey = popInt();
            int kValue = popInt();
            m_nonZeroMap.put(kKey, kValue);
        }
    }

    public String toString() {
        return "userGroupId: " + userGroupId + " appid: " + appid
                 + " uid: " + uid+ " isP2pMode: " + isP2pMode + " b5MinCycle: " + b5MinCycle
                + " streamId: " + streamId +" m_extMap: "+ m_extMap.size()+" m_staticsMap: "+ m_staticsMap.size() +" m_nonZeroMap: "+m_nonZeroMap.size();
    }
}
