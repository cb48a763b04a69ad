package com.yy.wewatch.custom.view;

import android.os.Message;
import android.view.animation.Animation;

/**
 * When a CommentView animation ends, sends a message with what 0 to the front of mHandler's queue,
 * so it is handled ahead of messages already queued.
 */
final class CommentAnimationListener
  implements Animation.AnimationListener
{
  final CommentView view;
  
  CommentAnimationListener(CommentView paramCommentView)
  {
    view = paramCommentView;
  }
  
  public final void onAnimationEnd(Animation paramAnimation)
  {
    Message localMessage = new Message();
    localMessage.what = 0;
    view.mHandler.sendMessageAtFrontOfQueue(localMessage);
  }
  
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  public final void onAnimationStart(Animation paramAnimation) {}
}
