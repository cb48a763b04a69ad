package com.yy.wewatch.custom.view;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.share.ShareCallback;
import com.yy.wewatch.share.ShareHelper;

/**
 * Receives the result of one share for BroadcastBeginView. Each result clears isWeiboShareAuth,
 * which ShareDialogClickListener sets. A successful share builds a LiveSessionInfo from the view's
 * share URL, its title and the current user, and reports it through ShareHelper.reportLiveShare
 * with the share type given at construction.
 */
final class ShareCallbackListener
  implements ShareCallback
{
  private ShareHelper.Type shareType;
  final BroadcastBeginView view;
  
  public ShareCallbackListener(BroadcastBeginView paramBroadcastBeginView, ShareHelper.Type paramType)
  {
    view = paramBroadcastBeginView;
    shareType = paramType;
  }
  
  public final void onResult(boolean paramBoolean)
  {
    view.isWeiboShareAuth = false;
    com.umeng.socialize.utils.i.a("wewatch", "ShareListener::onEnd: success=" + paramBoolean);
    if (paramBoolean)
    {
      LiveSessionInfo localLiveSessionInfo = new LiveSessionInfo();
      localLiveSessionInfo.shareUrl = view.mShareUrl;
      localLiveSessionInfo.title = view.mTitleEditText.getText().toString();
      localLiveSessionInfo.owner = DataManager.getInstance().getUser();
      // The session id is narrowed to int for the report.
      ShareHelper.reportLiveShare((int)localLiveSessionInfo.sid, shareType, localLiveSessionInfo.title);
    }
  }
  
  public final void onStart()
  {
    com.umeng.socialize.utils.i.a("wewatch", "ShareListener::onStart");
  }
}
