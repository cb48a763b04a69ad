/*
 * Turns raw media events, each an integer event code plus a byte payload, into application
 * messages and statistics reports. onMediaEvent picks one private handler per code. Each handler
 * builds a fresh MediaEvent type and fills it from the payload with unmarshall, and most then log
 * it. The handler then either copies fields into a YCMessage object posted through the YCMedia
 * singleton's sendMessage under its own message code, or passes the parsed event to
 * getHidoStatis().sendToHidoStatis. The class keeps no fields, so each event is handled on its own
 * and no call order across events is needed.
 */
package com.zalsaza.live;

import com.yy.wwbase.util.Logger;

/**
 * A stateless implementation of IChannelSessionCallback: all work happens in onMediaEvent and the
 * handlers it calls, and nothing is kept between calls.
 */
public class ChannelSessionCallbackImp implements IChannelSessionCallback
{
    /**
     * Each listed event code goes to exactly one handler, and data is passed on unchanged with no
     * length or null check here. Whether a short or malformed payload is rejected depends entirely
     * on each event type's unmarshall.
     */
    @Override
    public void onMediaEvent(int event, byte[] data)
    {
        // Event codes and the message codes posted by handlers are separate numberings: for
        // example, event 108 goes to onVideoLinkStatus, which posts message 101. Case order has no
        // effect on which handler runs, and codes such as 113 and 127 have no case, so they reach
        // default.
        switch (event)
        {
            // Event 300 does more than forward a message: its handler can also issue requests back
            // into YCMedia.
            case 300:
                onMediaInnerCmd(data);
                break;
            case 108:
                onVideoLinkStatus(data);
                break;
            case 100:
                onVideoMetaData(data);
                break;
            case 101:
                onNoVideoEvent(data);
                break;
            case 102:
                onDecodeSlowEvent(data);
                break;
            case 103:
                onVideoFrameLossEvent(data);
                break;
            case 104:
                onAudioLinkStatus(data);
                break;
            case 105:
                onAudioStreamStarted(data);
                break;
            case 106:
                onAudioStreamStopped(data);
                break;
            case 107:
                onAudioVolume(data);
                break;
            case 109:
                onVideoStreamArrived(data);
                break;
            case 110:
                onVideoStreamClosed(data);
                break;
            case 117:
                onVideoRenderStatus(data);
                break;
            case 111:
                onVideoDLLossRate(data);
                break;
            case 112:
                onVideoLiveNotify(data);
                break;
            case 114:
                onVideoCodeRateLevels(data);
                break;
            case 115:
                onVideoCodeRateChanged(data);
                break;
            case 116:
                onAudioState(data);
                break;
            case 118:
                onVideoStreamStarted(data);
                break;
            case 119:
                onVideoCodeRateLevelSuggest(data);
                break;
            case 200:
                onChatText(data);
                break;
            case 201:
                onAudioLinkStatics(data);
                break;
            case 120:
                onStaticVideoQuality(data);
                break;
            case 121:
                onStaticAudioQuality(data);
                break;
            case 122:
                onStaticFirstPlayQuality(data);
                break;
            case 123:
                onStaticFirstVideoPlayQuality(data);
                break;
            case 124:
            	onStaticAudioUploadQuality(data);
            	break;
            case 125:
            	onStaticVideoUploadQuality(data);
            	break;
            case 126:
                onStatic5minKpiQuality(data);
                break;
            case 128:
                onVideoPublishStatus(data);
                break;
            case 129:
                onVideoUplinkLossRate(data);
                break;
            case 202:
                onAudioPlayStateEvent(data);
                break;
            case 210:
                onAudioCaptureStatus(data);
                break;
            // An unlisted code is only logged and dropped, and nothing is posted. A new native
            // event stays silent until a case is added here.
            default:
                Logger.info(this, "[callBack] bug! no handler for mediaevent %d", event);
                break;
        }
    }


	/**
	 * Copies the stream id, bit rate and frame rate from the parsed event and posts them as
	 * message 108, after logging the event.
	 */
	private void onVideoMetaData(byte[] data)
	{
		MediaEvent.METMetaData metMetaData = new MediaEvent.METMetaData();
		// unmarshall must run before any field is read. A new event object is created per call, so
		// values from an earlier payload can never leak into this one.
		metMetaData.unmarshall(data);

		Logger.info(this, "[callBack] onVideoMetaData %s", metMetaData.toString());

		YCMessage.VideoMetaInfo videoMetaInfo = new YCMessage.VideoMetaInfo();
		videoMetaInfo.streamId = metMetaData.streamId;
		videoMetaInfo.bitRate = metMetaData.bitRate;
		videoMetaInfo.frameRate = metMetaData.frameRate;

		YCMedia.getInstance().sendMessage(108, videoMetaInfo);
	}

	/**
	 * Forwards the stream id and reason for a missing video stream as message 109, after logging.
	 */
	private void onNoVideoEvent(byte[] data)
	{
		MediaEvent.METNoVideo metNoVideo = new MediaEvent.METNoVideo();
		metNoVideo.unmarshall(data);

		Logger.info(this, "[callBack] onNoVideoEvent %s", metNoVideo.toString());

		YCMessage.NoVideoInfo noVideoInfo = new YCMessage.NoVideoInfo();
		noVideoInfo.streamId = metNoVideo.streamId;
		noVideoInfo.reason = metNoVideo.reason;

		YCMedia.getInstance().sendMessage(109, noVideoInfo);
	}

	/**
	 * Unlike most handlers this one does not log. It copies six decode figures (stream id, bit
	 * rate, frame rate, decode rate, width, height) and posts them as message 110.
	 */
	private void onDecodeSlowEvent(byte[] data)
	{
		MediaEvent.METDecodeSlow metDecodeSlow = new MediaEvent.METDecodeSlow();
		metDecodeSlow.unmarshall(data);

		YCMessage.VideoDecodeSlowInfo videoDecodeSlowInfo = new YCMessage.VideoDecodeSlowInfo();
		videoDecodeSlowInfo.streamId = metDecodeSlow.streamId;
		videoDecodeSlowInfo.bitRate = metDecodeSlow.bitRate;
		videoDecodeSlowInfo.frameRate = metDecodeSlow.frameRate;
		videoDecodeSlowInfo.decodeRate = metDecodeSlow.decodeRate;
		videoDecodeSlowInfo.width = metDecodeSlow.width;
		videoDecodeSlowInfo.height = metDecodeSlow.height;

		YCMedia.getInstance().sendMessage(110, videoDecodeSlowInfo);
	}

	/**
	 * Copies the frame-loss counters (duration, frame rate, played, lost on the network,
	 * discarded) for a stream and posts them as message 111 without logging.
	 */
	private void onVideoFrameLossEvent(byte[] data)
	{
		MediaEvent.METVideoFrameLoss metFrameLoss = new MediaEvent.METVideoFrameLoss();
		metFrameLoss.unmarshall(data);

		YCMessage.VideoFrameLossInfo videoFrameLossInfo = new YCMessage.VideoFrameLossInfo();
		videoFrameLossInfo.streamId = metFrameLoss.streamId;
		videoFrameLossInfo.duration = metFrameLoss.duration;
		videoFrameLossInfo.frameRate = metFrameLoss.frameRate;
		videoFrameLossInfo.playCnt = metFrameLoss.playCnt;
		videoFrameLossInfo.netLossCnt = metFrameLoss.netLossCnt;
		videoFrameLossInfo.discardCnt = metFrameLoss.discardCnt;
		YCMedia.getInstance().sendMessage(111, videoFrameLossInfo);
	}

    /**
     * Maps the m_u-prefixed fields of the play state event onto the plainer names of
     * PlayAudioStateInfo, field by field, and posts message 206.
     */
    private void onAudioPlayStateEvent(byte[] data){
        MediaEvent.MEAudioPlayStateNotify audioPlayStateNotify = new MediaEvent.MEAudioPlayStateNotify();
        audioPlayStateNotify.unmarshall(data);

        YCMessage.PlayAudioStateInfo audioStateInfo = new YCMessage.PlayAudioStateInfo();
        audioStateInfo.speakerUid = audioPlayStateNotify.m_uSpeakerUid;
        audioStateInfo.playFrameCount = audioPlayStateNotify.m_uPlayFrameCount;
        audioStateInfo.lossFrameCount = audioPlayStateNotify.m_uLossFrameCount;
        audioStateInfo.discardFrameCount = audioPlayStateNotify.m_uDiscardFrameCount;
        audioStateInfo.duration = audioPlayStateNotify.m_uDuration;

        YCMedia.getInstance().sendMessage(206,audioStateInfo);
    }

	/**
	 * Translates an audio link status event into an AudioLinkInfo and posts message 201.
	 */
	private void onAudioLinkStatus(byte[] data)
	{
		MediaEvent.METAudioLinkStatus metAudioLinkStatus = new MediaEvent.METAudioLinkStatus();
		metAudioLinkStatus.unmarshall(data);

		Logger.info(this, "[callBack] onAudioLinkStatus %s", metAudioLinkStatus.toString());

		YCMessage.AudioLinkInfo audioLinkInfo = new YCMessage.AudioLinkInfo();
		// Maps the link status onto message states 0 connecting, 1 connected and 2 disconnected.
		// If logined matches none of the three, state is left at whatever AudioLinkInfo's
		// constructor set.
		if (metAudioLinkStatus.logined == MediaEvent.MET_CONNECT)
		{
			audioLinkInfo.state = 0; // 正在连接:MET_CONNECT
		}
		else if (metAudioLinkStatus.logined == MediaEvent.MET_CONNECTED)
		{
			audioLinkInfo.state = 1; // 已经连接:MET_CONNECTED
		}
		else if (metAudioLinkStatus.logined == MediaEvent.MET_DISCONNECTED)
		{
			audioLinkInfo.state = 2; // 已经断开:MET_DISCONNECTED
		}
		// The ip and port are copied whichever branch above matched, including when none matched.
		audioLinkInfo.ip = metAudioLinkStatus.ip;
		audioLinkInfo.port = metAudioLinkStatus.port;
		// For example, logined equal to MET_CONNECTED gives state 1 with the event's ip and port
		// in message 201.
		YCMedia.getInstance().sendMessage(201, audioLinkInfo);
	}

	/**
	 * Posts message 202 with the speaker's uid and the value 1.
	 */
	private void onAudioStreamStarted(byte[] data)
	{
		MediaEvent.METAudioStreamStarted metAudioStreamStarted = new MediaEvent.METAudioStreamStarted();
		metAudioStreamStarted.unmarshall(data);

		Logger.info(this, "[callBack] onAudioStreamStarted %s", metAudioStreamStarted.toString());

		// Started and stopped both use message 202, so receivers can tell them apart only by this
		// second argument, 1 here and 2 in onAudioStreamStopped.
		YCMessage.AudioSpeakerInfo audioSpeakerInfo = new YCMessage.AudioSpeakerInfo(metAudioStreamStarted.uid, 1); // 开始说话
		YCMedia.getInstance().sendMessage(202, audioSpeakerInfo);
	}

	/**
	 * Same as onAudioStreamStarted, but passes 2 as the second value of message 202.
	 */
	private void onAudioStreamStopped(byte[] data)
	{
		MediaEvent.METAudioStreamStopped metAudioStreamStopped = new MediaEvent.METAudioStreamStopped();
		metAudioStreamStopped.unmarshall(data);

		Logger.info(this, "[callBack] onAudioStreamStopped %s", metAudioStreamStopped.toString());

		YCMessage.AudioSpeakerInfo audioSpeakerInfo = new YCMessage.AudioSpeakerInfo(metAudioStreamStopped.uid, 2); // 停止说话
		YCMedia.getInstance().sendMessage(202, audioSpeakerInfo);
	}

	/**
	 * Forwards a speaker uid and volume as message 204. It does not log.
	 */
	private void onAudioVolume(byte[] data)
	{
		MediaEvent.METAudioVolume metAudioVolume = new MediaEvent.METAudioVolume();
		metAudioVolume.unmarshall(data);

		YCMessage.AudioVolumeInfo audioVolumeInfo = new YCMessage.AudioVolumeInfo(metAudioVolume.uid, metAudioVolume.volume);
		YCMedia.getInstance().sendMessage(204, audioVolumeInfo);
	}

	/**
	 * Uses the same three-way mapping of logined onto states 0, 1 and 2 as onAudioLinkStatus. An
	 * unmatched value leaves state at the VideoLinkInfo default. It also copies appId, ip and port
	 * and posts message 101.
	 */
	private void onVideoLinkStatus(byte[] data)
	{
	    MediaEvent.METVideoLinkStatus metVideoLinkStatus = new MediaEvent.METVideoLinkStatus();
	    metVideoLinkStatus.unmarshall(data);
	    
	    Logger.info(this, "[callBack] onVideoLinkStatus %s", metVideoLinkStatus.toString());
	    
	    YCMessage.VideoLinkInfo videoLinkInfo = new YCMessage.VideoLinkInfo();
	    if(metVideoLinkStatus.logined == MediaEvent.MET_CONNECT)
	    {
	        videoLinkInfo.state = 0;  //正在连接:MET_CONNECT 
	    }
	    else if (metVideoLinkStatus.logined == MediaEvent.MET_CONNECTED)
	    {
	        videoLinkInfo.state = 1;  // 已经连接:MET_CONNECTED
	    }
	    else if (metVideoLinkStatus.logined == MediaEvent.MET_DISCONNECTED)
	    {
	        videoLinkInfo.state = 2;  // 已经断开:MET_DISCONNECTED
	    }
	    videoLinkInfo.appId  = metVideoLinkStatus.appId;
	    videoLinkInfo.ip     = metVideoLinkStatus.ip;
	    videoLinkInfo.port   = metVideoLinkStatus.port;
	    YCMedia.getInstance().sendMessage(101, videoLinkInfo);
	}

	/**
	 * One of three handlers that post VideoStreamInfo as message 102. Receivers read state to tell
	 * them apart: 1 here, 2 in onVideoStreamStarted, 3 in onVideoStreamClosed.
	 */
	private void onVideoStreamArrived(byte[] data)
	{
	    /**
	     * “当前主持人正在直播” 
	     */
	    MediaEvent.METVideoStreamArrived metVideoStreamArrived = new MediaEvent.METVideoStreamArrived();
	    metVideoStreamArrived.unmarshall(data);
	    
	    Logger.info(this, "[callBack] onVideoStreamArrived %s", metVideoStreamArrived.toString());
	    
	    YCMessage.VideoStreamInfo videoStreamInfo = new YCMessage.VideoStreamInfo();
	    // Only this handler fills publishId and streamFlag. The other two message 102 senders
	    // leave them at constructor defaults.
	    videoStreamInfo.publishId = metVideoStreamArrived.publishId;
	    videoStreamInfo.state = 1;  //VIDEO_STREAM_ARRIVED 
	    videoStreamInfo.streamFlag  = metVideoStreamArrived.streamFlag;
	    videoStreamInfo.userGroupId = metVideoStreamArrived.userGroupId;
	    videoStreamInfo.streamId = metVideoStreamArrived.streamId;
	    YCMedia.getInstance().sendMessage(102, videoStreamInfo);
	}

	/**
	 * Fills only userGroupId, streamId and state 3 before posting message 102, so publishId and
	 * streamFlag keep whatever VideoStreamInfo's constructor set.
	 */
	private void onVideoStreamClosed(byte[] data)
	{
	    /**
	     * “当前主持人已关闭本次直播”
	     */
	    MediaEvent.METVideoStreamClosed metVideoStreamClosed = new MediaEvent.METVideoStreamClosed();
	    metVideoStreamClosed.unmarshall(data);
	    Logger.info(this, "[callBack] onVideoStreamClosed %s", metVideoStreamClosed.toString());
	    
	    YCMessage.VideoStreamInfo videoStreamInfo = new YCMessage.VideoStreamInfo();
	    videoStreamInfo.userGroupId = metVideoStreamClosed.userGroupId;
	    videoStreamInfo.streamId = metVideoStreamClosed.streamId;
	    videoStreamInfo.state = 3;  //VIDEO_STREAM_CLOSED
	    YCMedia.getInstance().sendMessage(102, videoStreamInfo);
	}

	/**
	 * Converts the downlink loss value into a float ratio and posts it, with the uid, as message
	 * 104.
	 */
	private void onVideoDLLossRate(byte[] data)
	{
	    /**
	     * 丢包率回调
	     */
	    MediaEvent.METVideoDLLossRate metVideoDLLossRate = new MediaEvent.METVideoDLLossRate();
	    metVideoDLLossRate.unmarshall(data);
	    Logger.info(this, "[callBack] onVideoDLLossRate %s", metVideoDLLossRate.toString());

        // Adding 0.0 makes the division happen in double, so the result is not truncated to a
        // whole number. For example, plr 250 gives 250.0 / 10000 = 0.025, then cast to float.
        float lostRatio = (float) ((metVideoDLLossRate.plr + 0.0) / 10000);
        YCMessage.VideoDownlinkPlrInfo videoDownlinkPlrInfo = new YCMessage.VideoDownlinkPlrInfo(metVideoDLLossRate.uid, lostRatio);
        YCMedia.getInstance().sendMessage(104, videoDownlinkPlrInfo);
	}

	/**
	 * Reduces the notify event to one boolean and posts it as message 105.
	 */
	private void onVideoLiveNotify(byte[] data)
	{
	    /**
	     * 视频直播的消息通知
	     */
	    MediaEvent.METVideoLiveNotify metVideoLiveNotify = new MediaEvent.METVideoLiveNotify();
	    metVideoLiveNotify.unmarshall(data);
	    Logger.info(this, "[callBack] onVideoLiveNotify %s", metVideoLiveNotify.toString());

	    // Only hasVideo equal to exactly 1 yields true. 0, 2 or any other value yields false.
	    YCMessage.VideoliveBroadcastInfo videoLiveNotifyInfo = new YCMessage.VideoliveBroadcastInfo(metVideoLiveNotify.hasVideo == 1 ? true : false);
	    YCMedia.getInstance().sendMessage(105, videoLiveNotifyInfo);
	}

	/**
	 * Hands the event's codeRates straight to the VideoCodeRateInfo constructor and posts message
	 * 106.
	 */
	private void onVideoCodeRateLevels(byte[] data)
	{
	    /**
	     * 码率级别回调
	     */
	    MediaEvent.METVideoCodeRateLevels metVideoCodeRateLevels = new MediaEvent.METVideoCodeRateLevels();
	    metVideoCodeRateLevels.unmarshall(data);
	    Logger.info(this, "[callBack] onVideoCodeRateLevels %s", metVideoCodeRateLevels.toString());

	    YCMessage.VideoCodeRateInfo videoCodeRateInfo = new YCMessage.VideoCodeRateInfo(metVideoCodeRateLevels.codeRates);
	    YCMedia.getInstance().sendMessage(106, videoCodeRateInfo);
	}

	/**
	 * Posts the new code rate and the event's result together as message 107.
	 */
	private void onVideoCodeRateChanged(byte[] data)
	{
	    /**
	     *  码率切换的回调
	     */
	    MediaEvent.METVideoCodeRateChanged metVideoCodeRateChanged = new MediaEvent.METVideoCodeRateChanged();
	    metVideoCodeRateChanged.unmarshall(data);
	    Logger.info(this, "[callBack] onVideoCodeRateChanged %s", metVideoCodeRateChanged.toString());

	    YCMessage.VideoCodeRateChange videoCodeRateChange = new YCMessage.VideoCodeRateChange(metVideoCodeRateChanged.codeRate, metVideoCodeRateChanged.result);
	    YCMedia.getInstance().sendMessage(107, videoCodeRateChange);
	}

	/**
	 * Forwards the sid, subSid and state from the audio state event as message 205.
	 */
	private void onAudioState(byte[] data)
	{
	    MediaEvent.METAudioState metAudioState = new MediaEvent.METAudioState();
	    metAudioState.unmarshall(data);
	    Logger.info(this, "[callBack] onAudioState %s", metAudioState.toString());

	    YCMessage.ChannelAudioStateInfo audioStateInfo = new YCMessage.ChannelAudioStateInfo(metAudioState.sid, metAudioState.subSid, metAudioState.state);
	    YCMedia.getInstance().sendMessage(205, audioStateInfo);
	}

	/**
	 * Posts message 103 carrying a render state reduced to 0 or 1.
	 */
	private void onVideoRenderStatus(byte[] data)
	{
        /**
         * 视频渲染状态的回调
         */
        MediaEvent.METVideoRenderStatus metVideoRenderStatus = new MediaEvent.METVideoRenderStatus();
        metVideoRenderStatus.unmarshall(data);
        Logger.info(this, "[callBack] onVideoRenderStatus %s", metVideoRenderStatus.toString());

        // Any nonzero state, for example 5 or -1, becomes 1, and only 0 stays 0, so receivers see
        // only two values.
        YCMessage.VideoRenderInfo videoRenderInfo = new YCMessage.VideoRenderInfo(metVideoRenderStatus.state!=0? 1: 0);
        YCMedia.getInstance().sendMessage(103, videoRenderInfo);
	}

	/**
	 * The third message 102 sender, with state 2.
	 */
	private void onVideoStreamStarted(byte[] data)
	{
	    MediaEvent.METVideoStreamStarted metVideoStreamStarted = new MediaEvent.METVideoStreamStarted();
	    metVideoStreamStarted.unmarshall(data);
	    Logger.info(this, "[callBack] onVideoStreamStarted %s", metVideoStreamStarted.toString());
	    
	    YCMessage.VideoStreamInfo videoStreamInfo = new YCMessage.VideoStreamInfo();
	    // The event names this field groupId, but it goes into the same userGroupId slot that the
	    // arrived and closed handlers fill.
	    videoStreamInfo.userGroupId = metVideoStreamStarted.groupId;
	    videoStreamInfo.streamId = metVideoStreamStarted.streamId;
	    videoStreamInfo.state = 2;  // VIDEO_STREAM_STARTED
	    YCMedia.getInstance().sendMessage(102, videoStreamInfo);
	}

	/**
	 * Passes the received count, received range, rtt and result from the suggestion event, in that
	 * order, into message 112.
	 */
	private void onVideoCodeRateLevelSuggest(byte[] data)
	{
        /**
         * 码率级别建议回调
         */
        MediaEvent.METCodeRateLevelSuggest metVCodeRateLevelSuggest = new MediaEvent.METCodeRateLevelSuggest();
        metVCodeRateLevelSuggest.unmarshall(data);
        Logger.info(this, "[callBack] onVideoCodeRateLevelSuggest %s", metVCodeRateLevelSuggest.toString());

        YCMessage.VideoCodeRateLevelSuggest videoCodeRateLevelSuggest = new YCMessage.VideoCodeRateLevelSuggest(metVCodeRateLevelSuggest.recvNum, metVCodeRateLevelSuggest.recvRange, metVCodeRateLevelSuggest.rtt, metVCodeRateLevelSuggest.result);
        YCMedia.getInstance().sendMessage(112, videoCodeRateLevelSuggest);
	}

	/**
	 * Forwards a chat line as message 301 with uid, color, height and text.
	 */
	private void onChatText(byte[] data)
	{
		MediaEvent.METChatText metChatText = new MediaEvent.METChatText();
		metChatText.unmarshall(data);
		// Logs at debug level with only uid and sid, so the message text never reaches the log.
		// sid is logged but is not part of the posted message.
		Logger.debug(this, "[callback] onSessionText uid %d sid %d", metChatText.uid, metChatText.sid);

		YCMessage.ChatText chatText = new YCMessage.ChatText(metChatText.uid, metChatText.color, metChatText.height, metChatText.text);
		YCMedia.getInstance().sendMessage(301, chatText);
	}

	/**
	 * Bundles rtt, the uplink and downlink sent and received figures, and state into message 207,
	 * after logging.
	 */
	private void onAudioLinkStatics(byte[] data)
	{
		MediaEvent.METAudioLinkStatics metAudioLinkStatics = new MediaEvent.METAudioLinkStatics();
		metAudioLinkStatics.unmarshall(data);
		Logger.info(this, "[callback] onAudioLinkStatics %s", metAudioLinkStatics.toString());

        YCMessage.AudioLinkStatics audioLinkStatics = new YCMessage.AudioLinkStatics(metAudioLinkStatics.rtt,
                metAudioLinkStatics.uplinkSent, metAudioLinkStatics.uplinkRecv,metAudioLinkStatics.downlinkSent,
                metAudioLinkStatics.downlinkRecv,metAudioLinkStatics.state);

		YCMedia.getInstance().sendMessage(207, audioLinkStatics);
	}

	/**
	 * The first of seven statistics handlers. None posts a message. Each passes the parsed event
	 * object itself to sendToHidoStatis and logs it afterwards.
	 */
	private void onStaticVideoQuality(byte[] data)
	{
		MediaEvent.METStaticVideoQuality metStaticVideoQuality =  new MediaEvent.METStaticVideoQuality();
		metStaticVideoQuality.unmarshall(data);
	    YCMedia.getInstance().getHidoStatis().sendToHidoStatis(metStaticVideoQuality);
		Logger.info(this, "[callBack] onStaticVideoQuality %s", metStaticVideoQuality.toString());
	}

	/**
	 * Same statistics pattern for the audio quality event.
	 */
	private void onStaticAudioQuality(byte[] data)
	{
		MediaEvent.METStaticAudioQuality metStaticAudioQuality = new MediaEvent.METStaticAudioQuality();
		metStaticAudioQuality.unmarshall(data);
		YCMedia.getInstance().getHidoStatis().sendToHidoStatis(metStaticAudioQuality);
		Logger.info(this, "[callBack] onStaticAudioQuality %s", metStaticAudioQuality.toString());
	}

	/**
	 * Same statistics pattern for the first-play quality event.
	 */
	private void onStaticFirstPlayQuality(byte[] data)
	{
		MediaEvent.METStaticFirstPlayQuality metStaticFirstPlayQuality = new MediaEvent.METStaticFirstPlayQuality();
		metStaticFirstPlayQuality.unmarshall(data);
		YCMedia.getInstance().getHidoStatis().sendToHidoStatis(metStaticFirstPlayQuality);
		Logger.info(this, "[callBack] onStaticFirstPlayQuality %s", metStaticFirstPlayQuality.toString());
	}

	/**
	 * Same statistics pattern for the first video play quality event.
	 */
	private void onStaticFirstVideoPlayQuality(byte[] data)
	{
		MediaEvent.METStaticFirstVideoPlayQuality metStaticFirstVideoPlayQuality = new MediaEvent.METStaticFirstVideoPlayQuality();
		metStaticFirstVideoPlayQuality.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(metStaticFirstVideoPlayQuality);
		Logger.info(this, "[callBack] onStaticFirstVideoPlayQuality %s", metStaticFirstVideoPlayQuality.toString());
	}
	
	/**
	 * Same statistics pattern for the audio upload quality event.
	 */
	private void onStaticAudioUploadQuality(byte[] data) 
	{
		MediaEvent.METStaticAudioUploadQuality metStaticAudioUploadQuality = new MediaEvent.METStaticAudioUploadQuality();
		metStaticAudioUploadQuality.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(metStaticAudioUploadQuality);
		Logger.info(this, "[callBack] onStaticAudioUploadQuality %s", metStaticAudioUploadQuality.toString());
	}
	
	/**
	 * Same statistics pattern for the video upload quality event.
	 */
	private void onStaticVideoUploadQuality(byte[] data) 
	{
		MediaEvent.METStaticVideoUploadQuality metStaticVideoUploadQuality = new MediaEvent.METStaticVideoUploadQuality();
		metStaticVideoUploadQuality.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(metStaticVideoUploadQuality);
		Logger.info(this, "[callBack] onStaticVideoUploadQuality %s", metStaticVideoUploadQuality.toString());
	}

	/**
	 * Same statistics pattern for the five-minute KPI event.
	 */
	private void onStatic5minKpiQuality(byte[] data)
	{
	    MediaEvent.METStatic5minKpiQuality metStatic5minKpiQuality = new MediaEvent.METStatic5minKpiQuality();
	    metStatic5minKpiQuality.unmarshall(data);
	    YCMedia.getInstance().getHidoStatis().sendToHidoStatis(metStatic5minKpiQuality);
	    Logger.info(this, "[callBack] onStatic5minKpiQuality %s", metStatic5minKpiQuality.toString());
	}

	/**
	 * Forwards only the status field as message 113, after logging.
	 */
	private void onVideoPublishStatus(byte[] data)
	{
	    MediaEvent.METVideoPublishStatus mediaEvent = new MediaEvent.METVideoPublishStatus();
	    mediaEvent.unmarshall(data);
        Logger.info(this, "[callBack] onVideoPublishStatus %s", mediaEvent.toString());
        
        YCMessage.VideoPublishStatus videoPublishStatus = new YCMessage.VideoPublishStatus(mediaEvent.status);
        YCMedia.getInstance().sendMessage(113, videoPublishStatus);
	}
	
	/**
	 * Forwards lossRate and rtt as message 114.
	 */
	private void onVideoUplinkLossRate(byte[] data)
	{
	    MediaEvent.METVideoUplinkLossRate metVideoUplinkLossRate = new MediaEvent.METVideoUplinkLossRate();
	    metVideoUplinkLossRate.unmarshall(data);
        Logger.info(this, "[callBack] onVideoUplinkLossRate %s", metVideoUplinkLossRate.toString());

        // lossRate is passed as received, with none of the division by 10000 that
        // onVideoDLLossRate applies to its downlink value.
        YCMessage.VideoUplinkLossRateInfo videoUplinkLossRateInfo = new YCMessage.VideoUplinkLossRateInfo(metVideoUplinkLossRate.lossRate, metVideoUplinkLossRate.rtt);
        YCMedia.getInstance().sendMessage(114, videoUplinkLossRateInfo);
	}
    /**
     * The only handler that issues requests back through YCMedia.requestMethod before posting its
     * message.
     */
    private void onMediaInnerCmd(byte[] data){
        MediaEvent.METMediaInnerCmd metMediaInnerCmd = new MediaEvent.METMediaInnerCmd();
        metMediaInnerCmd.unmarshall(data);
        Logger.info(this, "[callBack] onMediaInnerCmd %s", metMediaInnerCmd.toString());
        // Command 2 issues a single close-mic request. Command 1 issues two requests in order,
        // stopping the server record first and then video publishing. Any other command issues no
        // request.
        if (metMediaInnerCmd.command == 2){
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        }else if(metMediaInnerCmd.command == 1){
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        }

        // Message 300 is posted for every command value, including those that triggered no
        // request, and only after the requests above were handed to requestMethod.
        YCMessage.MediaInnerCommandInfo mediaCmdInfo = new YCMessage.MediaInnerCommandInfo(metMediaInnerCmd.command);
        YCMedia.getInstance().sendMessage(300, mediaCmdInfo);

    }

    /**
     * Parses the capture event, then posts message 210.
     */
    private void onAudioCaptureStatus(byte[] data){
        MediaEvent.METAudioCapture metAudioCapture = new MediaEvent.METAudioCapture();
        metAudioCapture.unmarshall(data);

        // The payload is the constant 0, whatever the event contained.
        YCMedia.getInstance().sendMessage(210,0);
    }
}
