package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

/**
 * Has the same five-int header as the audio quality event but only one map. Typed as
 * MET_STATIC_MEDIA_UPLOAD_QUALITY.
 */
public class MediaEvent$METStaticAudioUploadQuality extends MediaBaseEvent {
    MediaEvent$METStaticAudioUploadQuality() {
        mEvtType = MediaEvent$evtType.MET_STATIC_MEDIA_UPLOAD_QUALITY;
    }

    public int appid = 0;
    public int uid = 0;
    public int sid = 0;
    public int subSid = 0;
    public int reportSeqnum = 0;
    public Map<Integer, Integer> m_mapUploadStaticsList = new HashMap<Integer, Integer>();

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        appid = popInt();
        uid = popInt();
        sid = popInt();
        subSid =popInt();
        reportSeqnum = popInt();
        m_mapUploadStaticsList.clear();

        // Count, then pairs. A non-positive count leaves the map empty, and a duplicate key keeps
        // its last value.
        int size = popInt();
        for (int i = 0; i < size; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapUploadStaticsList.put(iKey,iValue);
        }
    }

    @Override
    public String toString() {
        return "appid" +appid+ "uid: " + uid + " sid: " + sid + " subSid: " +subSid+" reportSeqnum: "+ reportSeqnum+ " m_mapUploadStaticsList: " + m_mapUploadStaticsList.size();
    }


}
