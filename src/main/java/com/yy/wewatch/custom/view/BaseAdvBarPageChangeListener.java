/*
 * Keeps BaseAdvBar's indicator dots and shared what counter in step with the pager. For each
 * selected page it maps the position onto a dot with wrapIndex, marks that dot focused and the
 * others blurred. When looping over more than one image, it also stores the raw position in what,
 * so the auto-advance loop continues from a page the user swiped to.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.R;
import android.support.v4.view.ViewPager;

final class BaseAdvBarPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final BaseAdvBar bar;
  
  private BaseAdvBarPageChangeListener(BaseAdvBar paramBaseAdvBar)
  {
    bar = paramBaseAdvBar;
  }
  
  /**
   * Delegates to the private constructor; the byte argument is not used.
   */
  BaseAdvBarPageChangeListener(BaseAdvBar paramBaseAdvBar, byte paramByte)
  {
    this(paramBaseAdvBar);
  }
  
  public final void onPageScrollStateChanged(int paramInt) {}
  
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  public final void onPageSelected(int paramInt)
  {
    int j = bar.wrapIndex(paramInt, bar.imageViews.length);
    for (int i = 0; i < bar.imageViews.length; i++)
    {
      bar.imageViews[j].setBackgroundResource(R.drawable.banner_dian_focus);
      if (j != i) {
        bar.imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
      }
    }
    if ((bar.canLoop) && (bar.imageViews.length != 1) && (bar.what != null)) {
      bar.what.getAndSet(paramInt);
    }
  }
}
