package com.yy.wewatch.custom.view;

import java.util.ArrayList;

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
    // The warning removed the bulletin views, so the list is set again as a new one.
    ArrayList<String> bulletins = view.mBulletins;
    view.mBulletins = null;
    view.setBulletins(bulletins);
  }
}
