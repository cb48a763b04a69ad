package com.yy.wewatch.custom.view;

/**
 * Refreshes the bulletin data, then shows the current list again.
 */
final class BulletinUpdateRunnable
  implements Runnable
{
  final BulletinView view;
  
  BulletinUpdateRunnable(BulletinView paramBulletinView)
  {
    view = paramBulletinView;
  }
  
  public final void run()
  {
    view.setNormalBackground();
    view.setBulletins(view.mBulletins);
  }
}
