/*
 * Delivers comment strings to the VOD activity's view on this handler's thread; only messages
 * whose what is 1 are acted on, and their obj must be a String.
 */
package com.yy.wewatch.activity;

import android.os.Handler;
import android.os.Message;

final class VodCommentHandler
  extends Handler
{
  final VodActivity activity;

  public VodCommentHandler(VodActivity paramVodActivity)
  {
    this.activity = paramVodActivity;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1: 
    {
      String str = (String)paramMessage.obj;
      // A comment is dropped when the view is not set.
      if (this.activity.vodView != null) {
        this.activity.vodView.receiveComment(str);
      }
      break;
    }
    default: 
      break;
    }
  }
}
