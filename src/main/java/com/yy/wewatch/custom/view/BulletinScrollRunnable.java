package com.yy.wewatch.custom.view;

/**
 * Advances the bulletin and posts itself again, repeating every five seconds.
 */
final class BulletinScrollRunnable
  implements Runnable
{
  final BulletinView view;
  
  BulletinScrollRunnable(BulletinView paramBulletinView)
  {
    view = paramBulletinView;
  }
  
  public final void run()
  {
    BulletinView.access$4200(view);
    view.postDelayed(this, 5000L);
  }
}
