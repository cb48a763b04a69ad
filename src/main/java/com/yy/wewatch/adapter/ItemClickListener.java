/*
 * Handles clicks on the nickname and avatar of one live row. At click time it fetches the item at
 * the position it was created with. If the adapter has a listener and the item is a
 * LiveSessionInfo, it passes that session's owner to the listener.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.data.LiveSessionInfo;

final class ItemClickListener implements View.OnClickListener {
    final LiveListAdapter adapter;
    final int position;

    ItemClickListener(LiveListAdapter a, int p) {
        adapter = a;
        position = p;
    }
    
    public final void onClick(View arg0) {
        if (adapter.listener!=null) {
            Object obj = adapter.getItem(position);
            if (obj instanceof LiveSessionInfo) {
                LiveSessionInfo item = (LiveSessionInfo)obj;
                adapter.listener.onItemSelected(item.owner);
            }
        }
    }
}
