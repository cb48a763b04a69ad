/*
 * Callback that receives the user who owns a tapped live-list session.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.data.UserInfo;

public interface OnItemSelectedListener {
    public void onItemSelected(UserInfo u);
}
