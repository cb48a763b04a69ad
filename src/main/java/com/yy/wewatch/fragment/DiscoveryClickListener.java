/*
 * Routes clicks from several DiscoveryFragement views through one listener by comparing the
 * clicked view by identity with the fragment's go-to-top, search and title-bar-more views. Each
 * match acts and returns at once, and any other view falls through with no action.
 */
package com.yy.wewatch.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.yy.wewatch.activity.MainActivity;

final class DiscoveryClickListener
  implements View.OnClickListener
{
  final DiscoveryFragement fragment;

  DiscoveryClickListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.fragment.mGoToTop)
    {
      this.fragment.clickGoToTop();
      return;
    }
    // The search and more branches cast the host activity to MainActivity, which throws
    // ClassCastException under any other activity.
    if (paramView == this.fragment.mSearchImg)
    {
      ((MainActivity)this.fragment.getActivity()).showSearchFragment(this.fragment);
      return;
    }
    if (paramView == this.fragment.mTitlebarMore)
    {
      ((MainActivity)this.fragment.getActivity()).showPopupWindow(this.fragment.mTitlebarMore);
      return;
    }
    RelativeLayout localRelativeLayout = this.fragment.mFloatTitle;
  }
}
