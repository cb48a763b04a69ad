/*
 * Share callback for a history session: it logs start and finish, and only when sharing succeeded
 * does it report the shared record with its share type and title.
 */
package com.yy.wewatch.fragment;

import android.util.Log;

import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.share.ShareCallback;
import com.yy.wewatch.share.ShareHelper;

final class HistoryShareListener implements ShareCallback{
	
    public HistoryShareListener(HistoryFragment fragment, ShareHelper.Type type, LiveSessionInfo sessionInfo) 
    {
    	this.fragment = fragment;
    	shareType = type;
    	session = sessionInfo;
	}
    
    public final void onStart()
    {
        Log.i("wewatch", "ShareListener::onStart");
    }

    public final void onResult(boolean success)
    {
        Log.i("wewatch", "ShareListener::onEnd: success=" + success);
        
        if(success)
        {
        	// The cast narrows sid to int, so if sid is a wider type, values outside the int range
        	// wrap.
        	ShareHelper.reportRecordShare((int)session.sid, shareType, session.title);
        }
    }
    
	final HistoryFragment fragment;
	private LiveSessionInfo session;
	private ShareHelper.Type shareType;
}
