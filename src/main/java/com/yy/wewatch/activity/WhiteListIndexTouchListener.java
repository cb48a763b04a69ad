package com.yy.wewatch.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

/**
 * Maps a touch on the letter index bar to a letter and scrolls the list to that letter's section.
 */
final class WhiteListIndexTouchListener
  implements View.OnTouchListener
{
  final WhiteListActivity activity;

  WhiteListIndexTouchListener(WhiteListActivity paramWhiteListActivity)
  {
    this.activity = paramWhiteListActivity;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Row height is the bar height split evenly among the letters, e.g. 520 px and 26 letters give
    // 20 px. An empty index counts as one row here, and no letter matches below.
    int j = paramView.getMeasuredHeight() / Math.max(1, this.activity.letterIndex.size());
    // With 20 px rows, y = 45 falls in row 2.
    int k = (int)(paramMotionEvent.getY() / j);
    if ((k >= 0) && (k < this.activity.letterIndex.size()))
    {
      Iterator localIterator = this.activity.letterIndex.keySet().iterator();
      int i = 0;
      String str;
      // find the letter at the touched row
      while (true)
      {
        if (!localIterator.hasNext())
        {
          str = null;
          break;
        }
        str = (String)localIterator.next();
        if (i == k) {
          break;
        }
        i++;
      }
      int m = ((Integer)this.activity.letterIndex.get(str)).intValue();
      // Header views come before the data positions, so the position is shifted by their count.
      if (this.activity.listView.getHeaderViewsCount() > 0) {
        this.activity.listView.setSelectionFromTop(m + this.activity.listView.getHeaderViewsCount(), 0);
      } else {
        this.activity.listView.setSelectionFromTop(m, 0);
      }
      this.activity.letterHintText.setText(str);
      this.activity.letterHintText.setVisibility(View.VISIBLE);
    }
    switch (paramMotionEvent.getAction())
    {
    // The method returns true, so every touch is consumed.
    case MotionEvent.ACTION_UP: 
      this.activity.letterHintText.setVisibility(View.GONE);
      break;
    default: 
      break;
    }
    return true;
  }
}
