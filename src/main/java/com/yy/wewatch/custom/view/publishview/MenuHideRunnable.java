/*
 * Runs after an animated menu hide. It clears each item's animation, marks the item GONE, then
 * hides the PopupMenuView itself and requests a layout.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;

final class MenuHideRunnable implements Runnable {

    @Override
    public final void run()
    {
        for(int i = 0; i < menu.menu.getChildCount(); i++)
        {
            View view = menu.menu.getChildAt(i);
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }

        menu.menu.setVisibility(View.GONE);
        menu.menu.requestLayout();
    }

    /**
     * Back-reference to the listener, whose own menu field is the PopupMenuView being hidden,
     * hence menu.menu.
     */
    final MenuHideAnimationListener menu;
    MenuHideRunnable(MenuHideAnimationListener menuhideanimationlistener)
    {
        menu = menuhideanimationlistener;
    }
}
