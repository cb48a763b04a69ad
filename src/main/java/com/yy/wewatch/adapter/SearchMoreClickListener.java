/*
 * Attached by UserGridAdapter to the right button of its header row. On click, switches the
 * fragment tagged "SearchFragment" to tab 1001 and does nothing when no fragment carries that tag.
 * The adapter's context must be an Activity for the cast to succeed.
 */
package com.yy.wewatch.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.yy.wewatch.fragment.SearchFragment;

final class SearchMoreClickListener implements View.OnClickListener {
    SearchMoreClickListener(UserGridAdapter adapter) {
        this.adapter = adapter;
    }

    final UserGridAdapter adapter;

    @Override
    public final void onClick(View v) {
        FragmentManager manager = ((Activity) adapter.context).getFragmentManager();
        SearchFragment fragment = (SearchFragment) (manager.findFragmentByTag("SearchFragment"));
        if (fragment != null) {
            fragment.setTab(1001);
        }
    }
}
