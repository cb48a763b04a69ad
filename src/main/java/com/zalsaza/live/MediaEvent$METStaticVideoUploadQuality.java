package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

/**
 * Same layout as the video quality event, field for field. A layout change in one payload should
 * be checked against the other.
 */
public class MediaEvent$METStaticVideoUploadQuality extends MediaBaseEvent {
    MediaEvent$METStaticVideoUploadQuality() {
        mEvtType = MediaEvent$evtType.MET_STATIC_VIDEO_UPLOAD_QUALITY;
    }

    public long userGroupId = 0;
    public int appid = 0;
    public int uid = 0;
    public boolean isP2pMode = false;
    public boolean b5MinCycle = false;
    public long streamId = 0;


    public Map<Integer, Integer> m_extMap = new HashMap<Integer, Integer>();
    public Map<Integer, Integer> m_staticsMap = new HashMap<Integer, Integer>();
    public Map<Integer, Integer> m_nonZeroMap = new HashMap<Integer, Integer>();


    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        userGroupId = popInt64();
        appid = popInt();
        uid = popInt();
        isP2pMode = popBool();
        b5MinCycle = popBool();
        // streamId follows the two booleans, so it must stay after them to keep the map counts
        // aligned.
        streamId = popInt64();
        // Cleared before reading, so a reused instance carries no keys from an earlier payload.
        m_extMap.clear();
        m_staticsMap.clear();
        m_nonZeroMap.clear();

        // Three blocks follow, in the order ext, statics, non-zero. Each is a count and then count
        // key/value pairs. A non-positive count reads nothing.
        int iSize = popInt();
        for (int i = 0; i < iSize; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_extMap.put(iKey, iValue);
        }

        int jSize = popInt();
        for (int j = 0; j < jSize; j++) {
            int jKey = popInt();
            int jValue = popInt();
            m_staticsMap.put(jKey, jValue);
        }
        int kSize = popInt();
        for (int k = 0; k < kSize; k++) {
            int kKey = popInt();
            int kValue = popInt();
            m_nonZeroMap.put(kKey, kValue);
        }

    }

    public String toString() {
        return "userGroupId: " + userGroupId + " appid: " + appid
                + " uid: " + uid + " isP2pMode: " + isP2pMode + " b5MinCycle: " + b5MinCycle
                + " streamId: " + streamId + " m_extMap: " + m_extMap.size() + " m_staticsMap: " + m_staticsMap.size() + " m_nonZeroMap: " + m_nonZeroMap.size();
    }
}
