/*
 * Callback that receives the adapter position of a tapped stream avatar.
 */
package com.yy.wewatch.adapter;

public interface OnPositionClickListener {
    public void onPositionClick(int p);
}
