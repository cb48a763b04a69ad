/*
 * Item click handler for the activities list. It chooses a screen from the clicked session's
 * state: a running session opens the live screen, an ended session with video opens playback, and
 * otherwise it only shows a toast.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.wewatch.activity.NewLiveActivity;
import com.yy.wewatch.activity.VodActivity;
import com.yy.wewatch.data.LiveSessionInfo;

final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitiesFragment fragment;

    ActivityItemClickListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LiveSessionInfo item = (LiveSessionInfo) adapterView.getAdapter().getItem(position);
        Intent intent;
        // An endedAt of 0 means the session is still running. The host activity starts the live
        // screen for result with request code 2, so the result goes to the activity and not to
        // this fragment.
        if (item.endedAt == 0) {
            String json = item.toJson();
            intent = new Intent(this.fragment.getActivity(), NewLiveActivity.class);
            intent.putExtra("jsonString", json);
            this.fragment.getActivity().startActivityForResult(intent, 2);
        } else if (item.videoState == 0) {
            Toast.makeText(this.fragment.getActivity(), R.string.session_offline, Toast.LENGTH_SHORT).show();
        } else {
            String json = item.toJson();
            intent = new Intent(this.fragment.getActivity(), VodActivity.class);
            intent.putExtra("jsonString", json);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
