/*
 * A live screen implements this to hear from its channel session: the join result, the channel
 * closing, chat lines and user lookups.
 */
package com.yy.wewatch.listener;

import com.yy.wewatch.data.UserInfo;

import java.util.ArrayList;

/**
 * What a YC channel session (signal.session.SessionImpl) tells the live screen that joined it.
 */
public interface CommentListener {
    /** The join of channel topSid ended; success false also when the session was lost. */
    void onJoinResult(int topSid, boolean success);

    void onChannelClosed(boolean closed);

    /** A chat text of the channel from the user with YC uid from. */
    void onChatReceived(long from, String chat);

    /** The users asked for under callBack, those who left and those found. */
    void onQueryUserInfo(String callBack, long[] leaves, ArrayList<UserInfo> users);
}
