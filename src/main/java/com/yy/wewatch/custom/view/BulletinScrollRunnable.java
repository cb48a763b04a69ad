package com.yy.wewatch.custom.view;

/**
 * Advances the bulletin view every five seconds, reposting itself after each scrollToNext until it
 * is removed from the view's queue.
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
    view.scrollToNext();
    view.postDelayed(this, 5000L);
  }
}
