/*
 * Click handler that sends the back button through the host activity's onBackPressed, with the
 * same effect as the system back key.
 */
package com.yy.wewatch.fragment;

import android.view.View;

final class ActivitiesBackClickListener implements View.OnClickListener {
    final ActivitiesFragment fragment;

    ActivitiesBackClickListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
