/*
 * Opens a player when a discovery feed row is tapped. Rows whose adapter view type is 1 to 4 hold
 * a LiveSessionInfo. That session is sent as JSON to the live screen if it has not ended, or to
 * the replay screen if its video is ready. Taps on other rows do nothing.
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

//当item被点击时执行
final class DiscoveryItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryFragement fragment;

    DiscoveryItemClickListener(DiscoveryFragement fragement) {
        fragment = fragement;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
    	int feedType= parent.getAdapter().getItemViewType(position);
    	if (feedType == 1 || feedType == 2 ||
    			feedType == 3 || feedType == 4) {
    		LiveSessionInfo liveSessionInfo = (LiveSessionInfo)parent.getAdapter().getItem(position);
        	// An endedAt of 0 marks a session that is still live.
        	if (liveSessionInfo.endedAt == 0) {
        		String liveInfo = liveSessionInfo.toJson();
        		Intent data = new Intent(fragment.getActivity(), NewLiveActivity.class);
        		data.putExtra("jsonString", liveInfo);
        		// Started from the hosting activity with request code 2, so the result returns to
        		// the activity rather than to this fragment.
        		fragment.getActivity().startActivityForResult(data, 2);
        	} else {
        		// A videoState of 0 means the replay is not available yet, so only a short notice
        		// is shown.
        		if(liveSessionInfo.videoState == 0) {
        			Toast.makeText(fragment.getActivity(), R.string.label_vod_not_ready, Toast.LENGTH_SHORT).show();
        		} else {
        			String vodInfo = liveSessionInfo.toJson();
        			Intent data = new Intent(fragment.getActivity(), VodActivity.class);
        			data.putExtra("jsonString", vodInfo);
        			fragment.getActivity().startActivity(data);
        		}
        	}
    	}

    }
    }
