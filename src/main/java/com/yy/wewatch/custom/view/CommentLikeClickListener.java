package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.api.ServerApi;

/**
 * Requests user info for the id stored as the clicked view's Long tag, and the result goes to a
 * CommentActionCallback built around this listener. A tag of 0 skips the request.
 */
final class CommentLikeClickListener
  implements View.OnClickListener
{
  final CommentView view;
  
  CommentLikeClickListener(CommentView paramCommentView)
  {
    view = paramCommentView;
  }
  
  public final void onClick(View paramView)
  {
    long l = ((Long)paramView.getTag()).longValue();
    if (l == 0L) {
      return;
    }
    ServerApi.getUserInfo(l, new CommentActionCallback(this));
  }
}
