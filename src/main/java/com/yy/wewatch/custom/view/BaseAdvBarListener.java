/*
 * Callback for a BaseAdvBar: loadImage fills an ImageView for a position, and onItemClick receives
 * the page index that the touch listener reports after wrapping.
 */
package com.yy.wewatch.custom.view;

import android.widget.ImageView;

public abstract interface BaseAdvBarListener
{
  public abstract void loadImage(ImageView paramImageView, int paramInt);
  
  public abstract void onItemClick(int paramInt);
}
