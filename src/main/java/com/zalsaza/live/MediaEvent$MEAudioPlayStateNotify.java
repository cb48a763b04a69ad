package com.zalsaza.live;

/**
 * Per-speaker audio playback counters. The type is MET_NOTIFY_AUDIO_QUALITY (202); this class has
 * no type code of its own.
 */
public class MediaEvent$MEAudioPlayStateNotify extends MediaBaseEvent {
    public MediaEvent$MEAudioPlayStateNotify() {
        mEvtType = MediaEvent$evtType.MET_NOTIFY_AUDIO_QUALITY;
    }

    public int m_uSid;
    public int m_uSubSid;
    public int m_uSpeakerUid;
    public int m_uPlayFrameCount;
    public int m_uLossFrameCount;
    public int m_uDiscardFrameCount;
    public int m_uDuration;

    @Override
    public void unmarshall(byte[] data) {
        // Seven ints follow the base read in this exact order. Swapping any two reads shifts every
        // later value without an error.
        super.unmarshall(data);
        m_uSid = popInt();
        m_uSubSid = popInt();
        m_uSpeakerUid = popInt();
        m_uPlayFrameCount = popInt();
        m_uLossFrameCount = popInt();
        m_uDiscardFrameCount = popInt();
        m_uDuration = popInt();
    }

    @Override
    public String toString() {
        return "m_uSid: " + m_uSid + " m_uSubSid "+m_uSubSid+" m_uSpeakerUid: " + m_uSpeakerUid + " m_uPlayFrameCount: " + m_uPlayFrameCount + " m_uLossFrameCount "
                + m_uLossFrameCount + " m_uDiscardFrameCount " + m_uDiscardFrameCount + " m_uDuration " + m_uDuration;
    }
}
