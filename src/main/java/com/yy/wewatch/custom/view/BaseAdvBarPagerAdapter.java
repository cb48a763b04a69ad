package com.yy.wewatch.custom.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * Serves BaseAdvBar's page views to a ViewPager. When looping over more than one image it reports
 * Integer.MAX_VALUE pages so the pager can keep scrolling forward, and it maps every position back
 * to one of the few views with wrapIndex.
 */
final class BaseAdvBarPagerAdapter
  extends PagerAdapter
{
  final BaseAdvBar bar;
  private List<View> views = null;
  
  public BaseAdvBarPagerAdapter(BaseAdvBar paramBaseAdvBar, List<View> paramList)
  {
    bar = paramBaseAdvBar;
    views = paramList;
  }
  
  public final int getCount()
  {
    if ((bar.canLoop) && (bar.imageViews.length != 1)) {
      return Integer.MAX_VALUE;
    }
    return bar.imageViews.length;
  }
  
  /**
   * Pages are never removed here; instantiateItem moves a view to its new position when it is
   * reused.
   */
  public final void destroyItem(View paramView, int paramInt, Object paramObject) {}
  
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    // instantiateItem returns the page view itself as its key, so an identity check is the match.
    return paramView == paramObject;
  }
  
  public final Object instantiateItem(View paramView, int paramInt)
  {
    int i = bar.wrapIndex(paramInt, views.size());
    View localView = views.get(i);
    // Detach the page from any previous parent before adding it to the pager
    ViewParent localViewParent = localView.getParent();
    // Without this step addView throws IllegalStateException, because a view reused for another
    // position can still be attached to the pager.
    if (localViewParent != null) {
      ((ViewGroup)localViewParent).removeView(localView);
    }
    ((ViewPager)paramView).addView(localView);
    return localView;
  }
}
