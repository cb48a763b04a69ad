package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the first-play event, appid comes after reportSeqnum instead of leading the header, and
 * there are three maps rather than two.
 */
public class MediaEvent$METStaticFirstVideoPlayQuality extends MediaBaseEvent {
    MediaEvent$METStaticFirstVideoPlayQuality() {
        mEvtType = MediaEvent$evtType.MET_STATIC_MEDIA_FIRST_VIDEO_PLAY_QUALITY;
    }

    public int uid = 0;
    public int sid = 0;
    public int subSid = 0;
    public int reportSeqnum = 0;
    public int uAppid = 0;
    public byte[] proxyPort = null;
    public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();
    public Map<Integer, Integer> m_mapFirstMediaStatics = new HashMap<Integer, Integer>();
    /** appid:FirstPlayStatics **/
    public Map<Integer, Integer> m_mapAppFirstVideoStatics = new HashMap<Integer, Integer>();

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt();
        sid = popInt();
        subSid = popInt();
        reportSeqnum = popInt();
        // uAppid is the fifth int here, after reportSeqnum, not the first.
        uAppid = popInt();
        proxyPort = popBytes32();

        m_mapBaseStaticsList.clear();
        m_mapFirstMediaStatics.clear();
        m_mapAppFirstVideoStatics.clear();

        // Three count-plus-pairs blocks follow in fixed order: base, first media, then per-app.
        // Counts of 1, 0 and 2 consume 3 count ints plus 6 pair ints, 9 ints in all.
        int size = popInt();
        for (int i = 0; i < size; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapBaseStaticsList.put(iKey, iValue);
        }

        int ubaseStics = popInt();
        for (int i = 0; i < ubaseStics; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapFirstMediaStatics.put(iKey, iValue);
        }

        int appidFirstUI = popInt();
        for (int i = 0; i < appidFirstUI; i++) {
            int iKey = popInt();
            int iValue = popInt();
            m_mapAppFirstVideoStatics.put(iKey, iValue);
        }

    }

    @Override
    public String toString() {
        return "uid: " + uid + " sid: " + sid + " subSid: " + subSid + " reportSeqnum: " + reportSeqnum + " uAppid: " + uAppid
                + " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size() + " m_mapFirstMediaStatics: "
                + m_mapFirstMediaStatics.size() + "m_mapAppFirstVideoStatics" + m_mapAppFirstVideoStatics.size();
    }
}
