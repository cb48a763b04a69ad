package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

// 首秒段的消息
public class MediaEvent$METStaticFirstPlayQuality extends MediaBaseEvent {

    MediaEvent$METStaticFirstPlayQuality() {
        mEvtType = MediaEvent$evtType.MET_STATIC_MEDIA_FIRST_PLAY_QUALITY;
    }

    public int appid = 0;
    public int uid = 0;
    public int sid = 0;
    public int subSid = 0;
    public int reportSeqnum = 0;

    /**
     * Raw bytes read between the header and the maps. Null until unmarshall runs.
     */
    public byte[] proxyPort = null;

    public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();
    public Map<Integer, Integer> m_mapFirstMediaStatics = new HashMap<Integer, Integer>();

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        appid = popInt();
        uid = popInt();
        sid = popInt();
        subSid = popInt();
        reportSeqnum = popInt();
        // Read before the map counts. The five header ints and these bytes must come first, or the
        // counts are misread.
        proxyPort = popBytes32();

        // Cleared so that a reused instance never mixes entries from two payloads.
        m_mapBaseStaticsList.clear();
        m_mapFirstMediaStatics.clear();

        int size = popInt();
        for (int i = 0; i < size; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapBaseStaticsList.put(iKey, iValue);
        }

        // The second count follows the first map's pairs directly, with nothing in between.
        int UidsSize = popInt();
        for (int i = 0; i < UidsSize; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapFirstMediaStatics.put(iKey, iValue);
        }
    }

    @Override
    public String toString() {
        return "appid" + appid + "uid: " + uid + " sid: " + sid + " subSid: " + subSid + " reportSeqnum: " + reportSeqnum
                + " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size() + " m_mapFirstMediaStatics: "
                + m_mapFirstMediaStatics.size();
    }


}
