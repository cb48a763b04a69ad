/*
 * Callback for a user-info request started from a CommentLikeClickListener. A successful response
 * body goes through CommentView.parseUserInfo and may open a dialog on the owner's view, while a
 * failure is only logged at debug level.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class CommentActionCallback implements ResponseCallback {

    final CommentLikeClickListener owner;

    CommentActionCallback(CommentLikeClickListener appmanager) {
        super();
        owner = appmanager;
    }

    /**
     * A null parse result shows nothing. Only a parsed UserInfo opens the dialog on
     * owner.view.
     */
    @Override
    public final void onSuccess(String callbackData) {
        Logger.debug("WW", "getUserInfo onSuccess callbackData "
                + callbackData);
        UserInfo userInfo = CommentView.parseUserInfo(callbackData);
        if (userInfo != null) {
            owner.view.showUserInfoDialog(userInfo);            
        }
        return;
    }

    @Override
    public final void onFailure(int i, String s, Throwable throwable) {
        // Only the message string is logged. The status code and the throwable are dropped, and no
        // dialog opens.
        Logger.debug("WW", "getUserInfo onFil callbackData "
                + s);
    }
}
