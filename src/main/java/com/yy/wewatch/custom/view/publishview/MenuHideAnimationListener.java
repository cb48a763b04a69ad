/*
 * Listener that PopupMenuView attaches only to its last item's hide animation. When that ends, it
 * posts a MenuHideRunnable with zero delay to hide the items and the menu.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.animation.Animation;

final class MenuHideAnimationListener implements Animation.AnimationListener {
    final PopupMenuView menu;

    MenuHideAnimationListener(PopupMenuView popupmenuview) {
        menu = popupmenuview;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        menu.postDelayed(new MenuHideRunnable(this), 0L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
