/*
 * Opens a search result tapped in a SearchFragment list. The adapter item is treated as a
 * LiveSessionInfo, and its endedAt and videoState fields decide the outcome: NewLiveActivity,
 * VodActivity, or a toast. Either activity gets the session as JSON under the "jsonString" extra.
 */
package com.yy.wewatch.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.activity.NewLiveActivity;
import com.yy.wewatch.activity.VodActivity;
import com.yy.wewatch.data.LiveSessionInfo;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object object = adapterView.getAdapter().getItem(position);
        // A null item is skipped. Any non-null item is cast without a check, so the adapter must
        // hold only LiveSessionInfo objects.
        if (object != null) {
            LiveSessionInfo liveSessionInfo = (LiveSessionInfo) object;
            // endedAt of 0 takes the live path. The activity starts it for a result with request
            // code 2, so the result arrives in the activity's onActivityResult.
            if (liveSessionInfo.endedAt == 0) {
                String json = liveSessionInfo.toJson();
                Intent intent = new Intent(fragment.getActivity(), NewLiveActivity.class);
                intent.putExtra("jsonString", json);
                fragment.getActivity().startActivityForResult(intent, 2);
            } else {
                // For an ended session, videoState 0 shows the encoding toast; any other value
                // opens VodActivity with a plain startActivity.
                if (liveSessionInfo.videoState == 0) {
                    Toast.makeText(fragment.getActivity(), R.string.live_session_encoding, Toast.LENGTH_SHORT).show();
                } else {
                    String json = liveSessionInfo.toJson();
                    Intent intent = new Intent(fragment.getActivity(), VodActivity.class);
                    intent.putExtra("jsonString", json);
                    fragment.getActivity().startActivity(intent);
                }
            }
        }
    }
}
