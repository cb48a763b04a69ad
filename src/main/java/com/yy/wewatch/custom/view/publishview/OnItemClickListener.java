/*
 * Callback receiving a clicked menu item's view and its child index within the menu.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View vie, int position);
}
