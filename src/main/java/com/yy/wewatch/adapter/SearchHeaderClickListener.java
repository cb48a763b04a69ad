/*
 * On click, switches the fragment tagged "SearchFragment" to tab 1000, looking it up in the
 * fragment manager of the adapter's context. That context must be an Activity for the cast to
 * succeed, and when no fragment carries the tag the click does nothing.
 */
package com.yy.wewatch.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.yy.wewatch.fragment.SearchFragment;

final class SearchHeaderClickListener implements View.OnClickListener {
    SearchHeaderClickListener(LiveReplayAdapter adapter) {
        this.owner = adapter;
    }

    final LiveReplayAdapter owner;

    @Override
    public final void onClick(View v) {
        FragmentManager manager = ((Activity) owner.context).getFragmentManager();
        SearchFragment fragment = (SearchFragment) (manager.findFragmentByTag("SearchFragment"));
        if (fragment != null) {
            fragment.setTab(1000);
        }
    }
}
