/*
 * Wraps one signalling channel session. It builds join, leave, update and chat requests from the
 * shared ChannelInfo and sends them through the application's protocol manager. It also receives
 * protocol events as a DataEventListener registered with MsgHandler in the constructor. onEvent
 * routes each event code to a handler that unmarshals the payload and drops events whose topSid
 * matches neither the requested top id nor the assigned aSid. The handler then updates ChannelInfo
 * (ids, join state, publisher uid, online count) and reports join results, chat and queried users
 * to the optional CommentListener. deInt must be called to leave and unregister; until then
 * MsgHandler keeps delivering events to this object.
 */
package com.yy.wewatch.signal.session;

import android.widget.Toast;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.listener.CommentListener;
import com.yy.wewatch.listener.DataEventListener;
import com.yy.wewatch.signal.MsgHandler;
import com.yy.wewatch.signal.datamodel.YcSystemInfo;
import com.yy.wewatch.signal.datamodel.YcUserInfo;
import com.yy.wewatch.signal.protocol.ProtoEvent;
import com.yy.wewatch.signal.protocol.ProtoReq;
import com.yy.wwbase.e.Int2StrProp;
import com.yy.wwbase.e.Int2StrProps;
import com.yy.wwbase.e.Str2StrProp;
import com.yy.wwbase.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SessionImpl implements DataEventListener {
    /**
     * Single mutable state shared by all handlers; getChannelInfo returns this same instance, so
     * callers see later updates and in-place clears.
     */
    private ChannelInfo mChInfo = new ChannelInfo();
    private CommentListener mListener = null;

    /**
     * Registration happens at once, so events can arrive before joinChannel is called; isMyChInfo
     * filters them against the given topSid.
     */
    public SessionImpl(int topSid, int subSid) {
        Logger.info("WW", "Create channel topSid:"+topSid+", subSid:"+subSid);
        mChInfo.mTopSid = topSid;
        mChInfo.mSubSid = subSid;
        MsgHandler.Instance().addEventListener(this);
    }

    /**
     * Null is allowed: every callback site checks for a listener first, so a session without one
     * still tracks its state.
     */
    public void setListener(CommentListener l) {
        mListener = l;
    }

    /**
     * Order matters. The leave request takes the current topSid before clear() zeroes it. The
     * listener is then dropped and the object unregistered, so no later event reaches it.
     */
    public void deInt() {
        Logger.info("WW", "Delete channel, topSid:"+mChInfo.mTopSid+", subSid:"+mChInfo.mSubSid);
        leaveChannel();
        setListener(null);
        MsgHandler.Instance().removeEventListener(this);
    }
    
    /**
     * Returns the live object, not a copy, so changes made through it affect this session.
     */
    public final ChannelInfo getChannelInfo() {
    	return mChInfo;
    }
    /**
     * Passes the protocol manager's result back unchanged; joinChannel treats a non-zero result as
     * a failed send.
     */
    public int sendRequest(final byte[] data) {
    	return WeWatchApplication.getInstance().getProtoMgr().sendRequest(data); 
    }

    /**
     * If the system info marks the channel as closed, a LoginOpenChReq is sent first, without
     * waiting for its reply, ahead of the join request.
     */
    public void joinChannel() {
		if (YcSystemInfo.getInstance().mIsChClosed) {
			ProtoReq.LoginOpenChReq reqLoginOpenCh = new ProtoReq.LoginOpenChReq();
			WeWatchApplication.getInstance().getProtoMgr().sendRequest(reqLoginOpenCh.getBytes());
		}
    	
        // The join context is the current time at one-second resolution. onTimeout matches a
        // timeout event's context against it, so two joins within the same second share one
        // context.
        SimpleDateFormat formatter    =   new    SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");     
        mChInfo.mJoinContext = formatter.format(new Date());
        ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mChInfo.mTopSid, mChInfo.mSubSid,
                getToken("1"), null);
        req.setContext(mChInfo.mJoinContext);
        int ret = WeWatchApplication.getInstance().getProtoMgr().sendRequest(req.getBytes());
        // A non-zero send result is reported as a failed join straight away. A zero result only
        // means the request went out; the outcome arrives later through onJoinChannelRes,
        // onTimeout or onChClosed.
        if(ret != 0)
        {
        	if(mListener != null)
        	{
        		mListener.onJoinResult(mChInfo.mTopSid, false);
        	}
        	
        }
        Logger.info("WW", "Join channel topSid:"+mChInfo.mTopSid+", subSid:"+mChInfo.mSubSid+", ret:"+ret);
    }

    /**
     * clear() zeroes only the top, sub and aSid ids, leaving mJoinSucc, mOnlineNum, mPublisherUid
     * and mJoinContext as they were. Afterwards isMyChInfo accepts only events with topSid 0.
     */
    public void leaveChannel() {
        Logger.info("WW", "Leave channel, topSid:"+mChInfo.mTopSid+", subSid:"+mChInfo.mSubSid);
        int topSid = mChInfo.mTopSid;
        mChInfo.clear();

        ProtoReq.SessLeaveReq req = new ProtoReq.SessLeaveReq(topSid);
        WeWatchApplication.getInstance().getProtoMgr().sendRequest(req.getBytes());
    }

    /**
     * props is passed to the request as given, even when null; the null check only guards the
     * logged size.
     */
    public void updateChInfo(final Int2StrProps props) {
        Logger.info("WW", "Update channel info, topSid:"+
                        mChInfo.mTopSid+", subSid:"+mChInfo.mSubSid+
                        ", update size:"+ ((props == null || props.props == null) ? 0 : props.props.length));
        ProtoReq.SessUpdateChInfoReq req = new ProtoReq.SessUpdateChInfoReq(
                mChInfo.mTopSid, mChInfo.mSubSid, getToken("4"), props);
        WeWatchApplication.getInstance().getProtoMgr().sendRequest(req.getBytes());
    }

    public void updateChUserInfo(final Int2StrProps props) {
        Logger.info("WW", "Update channel user info, topSid:"+
                        mChInfo.mTopSid+", subSid:"+mChInfo.mSubSid+
                        ", update size:"+ ((props == null || props.props == null) ? 0 : props.props.length));

        // Uses the globally stored uid of the local user and addresses the request by topSid only,
        // whereas updateChInfo also sends subSid.
        long uid = YcUserInfo.getInstance().uid;
        ProtoReq.SessUpdateUserInfoReq req = new ProtoReq.SessUpdateUserInfoReq(
                mChInfo.mTopSid, uid, getToken("3"), props);
        WeWatchApplication.getInstance().getProtoMgr().sendRequest(req.getBytes());
    }
    
	/**
	 * Blocks on getYcTokenHex for the token and decodes the returned bytes with the platform
	 * default charset; opType is passed as the OPTYPE property ("1" join, "3" user info, "4"
	 * channel info).
	 */
	private String getToken(String opType){

		WeWatchApplication app = WeWatchApplication.getInstance();
		// Only the OPTYPE property differs between calls; the other request fields are fixed
		// values.
		ProtoReq.YCTokenRequest laneTokenRequest = new ProtoReq.YCTokenRequest(
				1363156523, 1, 86400,
				"YOUR_TOKEN_KEY");
		laneTokenRequest.addStr2StrProp(new Str2StrProp("OPTYPE", opType));
		byte[] toke = app.getProtoMgr()
				.getYcTokenHex(laneTokenRequest.getBytes());
		return new String(toke);
	}
    
    /**
     * Sends to mTopSid as it is now, which is 0 after leaveChannel. Chat from the channel is
     * delivered through onTextChatBroadRes or onTextChatBroadBatchRes.
     */
    public void sendChat(final String chat, final Int2StrProps props) {
        if (mChInfo == null) {
            return ;
        }
        
        Logger.info("WW", "Send chat text");
        ProtoReq.SessTextChatBatchReq req = new ProtoReq.SessTextChatBatchReq(
                mChInfo.mTopSid, chat, props);
        WeWatchApplication.getInstance().getProtoMgr().sendRequest(req.getBytes());
    }

    @Override // DataEventListener
    public void onEvent(int event, byte[] data) {
        // Codes not listed are ignored. Each handler unmarshals its own event class, so a code
        // must stay paired with the matching payload type.
        switch(event) {
        case 101:
            onTimeout(data);
            break;
        case 103:
            onChClosed(data);
            break;
        case 502:
            onJoinChannelRes(data);
            break;
        case 503:
            onLeaveChannel(data);
            break;
        case 504:
            onMultiKick(data);
            break;
        case 505:
            onMultiKickNtf(data);
            break;
        case 506:
            onUpdateChInfo(data);
            break;
        case 507:
            onUpdateUserInfo(data);
            break;
        case 508:
            onPullUserListRes(data);
            break;
        case 509:
            onQueryUserInfoRes(data);
            break;
        case 510:
            onPushOnlineUser(data);
            break;
        case 511:
            onFetchChInfoRes(data);
            break;
        case 512:
            onTextChatBroadRes(data);
            break;
        case 513:
            onTextChatBroadBatchRes(data);
            break;
        case 514:
            onPullOnlineUserOffsetRes(data);
            break;
        case 515:
            onGetTotalChUserCount(data);
            break;
        case 516:
            onUpdateChUserCount(data);
            break;
        default:
            break;
        }
    }

    
    /**
     * Acts only when the event says closed and a listener is set. While joined it reports the
     * close. Before a successful join it reports a failed join for mTopSid and shows a
     * connection-error toast instead.
     */
    private void onChClosed(byte[] data) {
		ProtoEvent.ProtoEvtChannelClosed evt = new ProtoEvent.ProtoEvtChannelClosed();
        evt.unmarshal(data);

        Logger.info("WW", "YC channel is closed:"+evt.isClosed);
        if(evt.isClosed && mListener != null && mChInfo != null)
        {
        	if(mChInfo.mJoinSucc)
        	{
        		mListener.onChannelClosed(evt.isClosed);
        	}
        	else
        	{
        		mListener.onJoinResult(mChInfo.mTopSid, false);
        		Toast.makeText(WeWatchApplication.getInstance().getApplicationContext(), "进频道失败:连接错误", Toast.LENGTH_LONG).show();
        	}
        }
        
	}
    /**
     * An event counts as ours when its topSid equals either the requested top id or the aSid from
     * the join response. For example, with mTopSid 100 and mAsid 200, topSid 200 passes, while 300
     * is logged and rejected.
     */
    private boolean isMyChInfo(int topSid) {
        boolean isMy = ( mChInfo != null &&
                            (topSid == mChInfo.mTopSid ||
                             topSid == mChInfo.mAsid) );
        
        if ( ! isMy ) {
            if (mChInfo == null) {
                Logger.info("WW", "Have left channel, topSid:"+topSid);
            } else {
                Logger.info("WW", "Have left channel, topSid:"+topSid+
                              ", currTopSid:"+mChInfo.mTopSid+", aSid:"+mChInfo.mAsid);
            }
        }

        return isMy;
    }

    /**
     * Timeouts are matched only by context, not by topSid. A timeout whose context equals the last
     * join timestamp is treated as a join timeout and reported as a failed join.
     */
    private void onTimeout(byte[] data) {
        ProtoEvent.ProtoEvtReqTimeout evt = new ProtoEvent.ProtoEvtReqTimeout();
        evt.unmarshal(data);

        if (mChInfo == null || ! mChInfo.mJoinContext.equals(evt.context)) {
            return ;
        }

        Logger.info("WW", "Join channel timeout: topSid:"+mChInfo.mTopSid);
        Toast.makeText(WeWatchApplication.getInstance().getApplicationContext(), "进频道超时", Toast.LENGTH_LONG).show();
        if(mListener != null)
		{
			mListener.onJoinResult(mChInfo.mTopSid, false);
		}
    }

    private void onJoinChannelRes(byte[] data) {
        ProtoEvent.ProtoEvtSessJoinRes evt = new ProtoEvent.ProtoEvtSessJoinRes();
        evt.unmarshal(data);

        if(!isMyChInfo(evt.topSid)) {
            return ;
        }

        Logger.info("WW", "Receive join channel res: topSid:"+evt.topSid+
                        ", subSid:"+evt.subSid+", isSuccess:"+evt.isSuccess+", errId:"+evt.errId);
        // Ids are overwritten from the response. Storing aSid here lets later events addressed by
        // aSid pass isMyChInfo.
        mChInfo.mTopSid = evt.topSid;
        mChInfo.mAsid = evt.aSid;
        mChInfo.mSubSid = evt.subSid;
        mChInfo.mJoinSucc = evt.isSuccess;
        if(!evt.isSuccess)
        {
        	Toast.makeText(WeWatchApplication.getInstance().getApplicationContext(), "进频道失败:"+evt.errId, Toast.LENGTH_LONG).show();
        }
        else
        {
        	// On success three follow-ups are sent: channel info (whose owner sets the publisher
        	// uid), user count, and this user's info under property 32.
        	ProtoReq.SessFetchChInfoReq req = new ProtoReq.SessFetchChInfoReq(evt.topSid);
        	WeWatchApplication.getInstance().getProtoMgr().sendRequest(req.getBytes());
        	
        	ProtoReq.SessChannelUserCountReq req2 = new ProtoReq.SessChannelUserCountReq(evt.topSid, new int[]{evt.subSid});
        	WeWatchApplication.getInstance().getProtoMgr().sendRequest(req2.getBytes());
        	
        	Int2StrProps pros = new Int2StrProps();
        	// The local user's JSON goes under key 32, the same key that onUpdateUserInfo and the
        	// user-list handlers read user info from.
        	pros.addProp(new Int2StrProp(32, DataManager.getInstance().getUser().toJsonString()));
        	updateChUserInfo(pros);
        }

        // The listener hears the result on success and failure alike, after any follow-up requests
        // are sent, with mTopSid already set to the response's value.
        if (mListener != null) {
            mListener.onJoinResult(mChInfo.mTopSid, evt.isSuccess);
        }
    }

    /**
     * Only unmarshals and logs; local ids were already cleared by leaveChannel.
     */
    private void onLeaveChannel(byte[] data) {
        ProtoEvent.ProtoEvtSessLeaveChannel evt = new ProtoEvent.ProtoEvtSessLeaveChannel();
        evt.unmarshal(data);

        Logger.info("WW", "Leave channel");
    }

    private void onMultiKick(byte[] data) {
        ProtoEvent.ProtoEvtSessMultiKick evt = new ProtoEvent.ProtoEvtSessMultiKick();
        evt.unmarshal(data);

        Logger.info("WW", "Receive multi-kick, topSid:"+evt.topSid);
        if ( ! isMyChInfo(evt.topSid) ) {
            return ;
        }
    }

    private void onMultiKickNtf(byte[] data) {
        ProtoEvent.ProtoEvtSessMultiKickNtf evt = new ProtoEvent.ProtoEvtSessMultiKickNtf();
        evt.unmarshal(data);

        if (!isMyChInfo(evt.topSid)) {
            return ;
        }

        Logger.info("WW", "Be multi-join kick off, topSid:"+evt.topSid+
                        ", toCh:"+evt.toCh+", resson:"+evt.reason);
        // Only toCh 0 or -1 counts as being kicked out, which shows a toast and reports a failed
        // join; any other value is only logged.
        if (evt.toCh == 0 || evt.toCh == -1) {
			Toast.makeText(WeWatchApplication.getInstance().getApplicationContext(), "被踢出频道："+evt.reason, Toast.LENGTH_LONG).show();
        	if(mListener != null)
    		{
    			mListener.onJoinResult(mChInfo.mTopSid, false);
    		}
        }
    }

    private void onUpdateChInfo(byte[] data) {
        ProtoEvent.ProtoEvtSessUpdateChInfo evt = new ProtoEvent.ProtoEvtSessUpdateChInfo();
        evt.unmarshal(data);

        if(!isMyChInfo(evt.topSid)) {
            return ;
        }

        Logger.info("WW", "Update channel info, topSid:"+evt.topSid+
                        ", subSid:"+evt.subSid+", uid:"+evt.uid);
        // 服务端均返回频道信息, 需解析string
        String chInfo = getStrPropInInt2StrProps(40960, evt.sinfo);
        // The channel JSON read from key 40960 may set mPublisherUid through onRecvChInfo. An
        // absent key yields an empty string, which is still passed on.
        onRecvChInfo(chInfo);

        if (chInfo != null && ! chInfo.isEmpty() && mListener != null) {
            // nothing is forwarded to the listener
        }
    }

    private void onUpdateUserInfo(byte[] data) {
        ProtoEvent.ProtoEvtSessUpdateUserInfo evt = new ProtoEvent.ProtoEvtSessUpdateUserInfo();
        evt.unmarshal(data);

        if (!isMyChInfo(evt.topSid)) {
            return ;
        }

        Logger.info("WW", "Update channel user info, topSid:"+evt.topSid);
        // 服务端均返回用户信息, 需解析string
        String userInfo = getStrPropInInt2StrProps(32, evt.uinfo);
        UserInfo info = new UserInfo(userInfo);
        if (evt.uid != mChInfo.mPublisherUid && mListener != null) {
            // nothing is forwarded to the listener
        }
    }

    // 上线用户
    private void onPullUserListRes(byte[] data) {
        ProtoEvent.ProtoEvtSessPullUserListRes evt = new ProtoEvent.ProtoEvtSessPullUserListRes();
        evt.unmarshal(data);

        if (!isMyChInfo(evt.topSid)) {
            return ;
        }

        Logger.info("WW", "Pull user list res: topSid:"+evt.topSid+
                        ", user size:"+((evt.ulist == null) ? 0 : evt.ulist.length));
        if (mListener != null) {
            // nothing is forwarded to the listener
        }
    }

    private void onQueryUserInfoRes(byte[] data) {
        ProtoEvent.ProtoEvtSessQueryUserInfoRes evt = new ProtoEvent.ProtoEvtSessQueryUserInfoRes();
        evt.unmarshal(data);

        if (!isMyChInfo(evt.topSid)) {
            return ;
        }

        // userSize is 0 when either level is null, which skips the loop. Entries that are null or
        // have no props are left out, and the rest keep their server order.
        int userSize = (evt.users == null || evt.users.users == null) ? 0 : evt.users.users.length;
        Logger.info("WW", "Query user info res:leaves size:"+evt.leaves.length+
                        ", user size:"+userSize+", callback:"+evt.callBack);
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        for (int i = 0; i < userSize; ++i) {
            ProtoEvent.OnlineUser user = evt.users.users[i];
            if (user != null && user.strProp != null) {
                String uinfo = getStrPropInInt2StrProps(32, user.strProp);
                users.add(new UserInfo(uinfo));
            }
        }

        if (mListener != null) {
            // callBack and leaves are passed through unchanged, together with the parsed users.
            mListener.onQueryUserInfo(evt.callBack, evt.leaves, users);
        }
    }

    // 上线用户
    private void onPushOnlineUser(byte[] data) {
        ProtoEvent.ProtoEvtSessPushOnlineUser evt = new ProtoEvent.ProtoEvtSessPushOnlineUser();
        evt.unmarshal(data);

        if (!isMyChInfo(evt.topSid)) {
            return ;
        }

        // users excludes the publisher, while userSize counts every entry, so the log shows both
        // figures.
        ArrayList<UserInfo> users = getUserInfoListExPublisher(evt.updates);
        int userSize = (evt.updates == null || evt.updates.users == null) ? 0 : evt.updates.users.length;
        Logger.info("WW", "Push online user: removes:"+
                        ((evt.removes == null) ? 0 : evt.removes.length)+
                        ", total size:"+userSize+", updates size:"+users.size());
        if (mListener != null) {
            // nothing is forwarded to the listener
        }
    }

    /**
     * Skips null users, users without props, and any user whose uid equals mPublisherUid. While
     * the publisher uid is still 0, only uid 0 is excluded. For example, uids 7, 9 and 12 with
     * publisher 9 give two UserInfo objects.
     */
    private ArrayList<UserInfo> getUserInfoListExPublisher(ProtoEvent.OnlineUser_t updates) {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        int userSize = (updates == null || updates.users == null) ? 0 : updates.users.length;
        for (int i = 0; i < userSize; ++i) {
            ProtoEvent.OnlineUser user = updates.users[i];
            if (user != null && user.strProp != null) {
                String uinfo = getStrPropInInt2StrProps(32, user.strProp);
                if (user.uid != mChInfo.mPublisherUid) {
                    users.add(new UserInfo(uinfo));
                }
            }
        }

        return users;
    }

    private void onFetchChInfoRes(byte[] data) {
        ProtoEvent.ProtoEvtSessFetchChInfoRes evt = new ProtoEvent.ProtoEvtSessFetchChInfoRes();
        evt.unmarshal(data);

        if(!isMyChInfo(evt.topSid)) {
            return ;
        }

        Logger.info("WW", "onFetchChInfoRes: "+evt.toString());
        // Same parsing as onUpdateChInfo, but the key 40960 value is read from sinfos.
        String chInfo = getStrPropInInt2StrProps(40960, evt.sinfos);
        onRecvChInfo(chInfo);

        if (chInfo != null && ! chInfo.isEmpty() && mListener != null) {
            // nothing is forwarded to the listener
        }
    }

    private void onTextChatBroadRes(byte[] data) {
        ProtoEvent.ProtoEvtSessTextChatBroadRes evt = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
        evt.unmarshal(data);

        if(!isMyChInfo(evt.topSid)) {
            return ;
        }

        Logger.debug("WW", "Receive chat text: topSid:"+evt.topSid+", subSid:"+evt.subSid+
                             ", from:"+evt.from+", text size:"+((evt.chat == null) ? 0 : evt.chat.length()));
        if (mListener != null) {
            mListener.onChatReceived(evt.from, evt.chat);
        }
    }

    private void onTextChatBroadBatchRes(byte[] data) {
        ProtoEvent.ProtoEvtSessTextChatBroadBatchRes evt = new ProtoEvent.ProtoEvtSessTextChatBroadBatchRes();
        evt.unmarshal(data);

        if(!isMyChInfo(evt.topSid)) {
            return ;
        }

        Logger.debug("WW", "Receive batch chat text: topSid:"+evt.topSid+", subSid:"+evt.subSid+
                             ", appKey:"+evt.appKey+", text size:"+((evt.chatInfo == null) ? 0 : evt.chatInfo.length));

        // Each entry is delivered separately in array order; null entries are skipped.
        int chatSize = (evt.chatInfo == null) ? 0 : evt.chatInfo.length;
        for(int i=0; i < chatSize; ++i) {
            ProtoEvent.ProtoTextChatInfo chatInfo = evt.chatInfo[i];
            if (chatInfo != null && mListener != null) {
                mListener.onChatReceived(chatInfo.from, chatInfo.chat);
            }
        }
    }

    void onPullOnlineUserOffsetRes(byte[] data) {
        ProtoEvent.ProtoEvtSessPullOnlineUserRes evt = new ProtoEvent.ProtoEvtSessPullOnlineUserRes();
        evt.unmarshal(data);

        if(!isMyChInfo(evt.topSid)) {
            return ;
        }
        
        ArrayList<UserInfo> users = getUserInfoListExPublisher(evt.users);
        Logger.info("WW", "Pull online user offset, topSid:"+evt.topSid+", subSid:"+evt.subSid+
                             ", pos:"+evt.pos+", user size:"+users.size());
        if (mListener != null) {
            // nothing is forwarded to the listener
        }
    }
    
  //获取频道在线人数
    void onGetTotalChUserCount(byte[] data){
    	 ProtoEvent.ProtoEvtSessChannelUserCountRes evt = new ProtoEvent.ProtoEvtSessChannelUserCountRes();
         evt.unmarshal(data);

         if(!isMyChInfo(evt.topSid)) {
             return ;
         }
         Logger.info("WW", "Get total user num:"+evt.totalCount);
         // The count is reduced by one and floored at zero. For example, totalCount 5 gives 4, and
         // totalCount 0 gives -1, which becomes 0.
         mChInfo.mOnlineNum = evt.totalCount - 1;
			if (mChInfo.mOnlineNum < 0) {
				mChInfo.mOnlineNum = 0;
			}
         if (mListener != null) {
             // nothing is forwarded to the listener
         }
    }
    
    //频道在线人数推送
	void onUpdateChUserCount(byte[] data) {
		ProtoEvent.ProtoEvtSessUpdateChUserCount evt = new ProtoEvent.ProtoEvtSessUpdateChUserCount();
		evt.unmarshal(data);

		if (!isMyChInfo(evt.topSid)) {
			return;
		}
		Logger.info("WW", "Update channel user num:" + evt.totalCount);
		// Same adjustment as onGetTotalChUserCount, applied to pushed count updates.
		mChInfo.mOnlineNum = evt.totalCount - 1;
		if (mChInfo.mOnlineNum < 0) {
			mChInfo.mOnlineNum = 0;
		}
	    if (mListener != null) {
	         // nothing is forwarded to the listener
	    }
	}

    /**
     * Returns the value of the first prop whose key matches, or an empty string when none matches
     * or the container or its array is null. For example, props {32:"a"} and {32:"b"} with key 32
     * yield "a". A matching prop with a null value returns null.
     */
    private String getStrPropInInt2StrProps(int key, final Int2StrProps objinfo) {
        String info = "";

        if (objinfo == null || objinfo.props == null) {
            return info;
        }

        int size = objinfo.props.length;
        for (int i = 0; i < size; ++i) {
            Int2StrProp v = objinfo.props[i];
            if (v != null && v.key == key) {
                info = v.value;
                break;
            }
        }

        return info;
    }

    /**
     * The publisher uid is only replaced by a positive owner uid. A missing owner or uid 0 keeps
     * the earlier value, so this method never resets it.
     */
    private void onRecvChInfo(String chInfo) {
        if (chInfo != null) {
            LiveSessionInfo liveInfo = new LiveSessionInfo(chInfo);

            long uidYC = (liveInfo.owner != null) ? liveInfo.owner.uid : 0;
            Logger.info("WW", "recvChInfo: publisher:"+mChInfo.mPublisherUid+", uidYC:"+uidYC);
            if (uidYC > 0) {
                mChInfo.mPublisherUid = uidYC;
            }
        }
    }
}
