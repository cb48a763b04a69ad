package com.yy.wewatch.custom.view;

import android.view.View;

/**
 * Handles taps on share-dialog entries, each tagged with an Integer that selects the action.
 */
final class ShareDialogClickListener
  implements View.OnClickListener
{
  final BroadcastBeginView view;
  
  ShareDialogClickListener(BroadcastBeginView paramBroadcastBeginView)
  {
    view = paramBroadcastBeginView;
  }
  
  public final void onClick(View paramView)
  {
    // Tag 5 only cancels the dialog; nothing is fetched or shared.
    if (paramView.getTag().equals(Integer.valueOf(5)))
    {
      if (view.mShareDialog != null) {
        view.mShareDialog.cancel();
      }
      return;
    }
    if (paramView.getTag().equals(Integer.valueOf(2))) {
      // The flag is set before the fetch, so ShareCallbackListener can clear it when the share
      // finishes.
      view.isWeiboShareAuth = true;
    }
    // The tag value is passed on as the share type.
    view.fetchShareUrlAndShare(((Integer)paramView.getTag()).intValue());
    view.mShareDialog.dismiss();
  }
}
