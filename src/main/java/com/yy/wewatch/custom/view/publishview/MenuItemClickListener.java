/*
 * Shared click handler for PopupMenuView items that finds the clicked child's index and passes
 * view and index to the menu's item listener.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
    final PopupMenuView menu;

    MenuItemClickListener(PopupMenuView popupmenuview) {
        menu = popupmenuview;
    }

    @Override
    public final void onClick(View view) {
        int i;
        // Linear search that stops at the match. A view that is not a child leaves i at
        // getChildCount(), e.g. 6 for six items.
        for(i = 0; i < menu.getChildCount() && menu.getChildAt(i) != view; i++)
            ;

        if(menu.mOnItemClickListener != null)
            menu.mOnItemClickListener.onItemClick(view, i);
    }
}
