/*
 * Opens a recorded session for playback when a history row is tapped, or shows a toast if the
 * session has no video.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.wewatch.activity.VodActivity;
import com.yy.wewatch.data.LiveSessionInfo;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener{
    HistoryItemClickListener(HistoryFragment paramHistoryFragment) {
        fragment = paramHistoryFragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
    	// position counts header rows, and parent.getAdapter() is the adapter that includes them,
    	// so the index lines up with the tapped row.
    	LiveSessionInfo session = (LiveSessionInfo) parent.getAdapter().getItem(position);
        // TextUtils.isEmpty treats both a null video and an empty one as missing, which leads to
        // the toast.
        if (!TextUtils.isEmpty(session.video))
        {
            // VodActivity receives the whole session as a JSON string under the key jsonString.
            String jsonData = session.toJson();
            Intent intent = new Intent(fragment.getActivity(), VodActivity.class);
            intent.putExtra("jsonString", jsonData);
            fragment.getActivity().startActivity(intent);
        }
        else
        {
        	Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.record_failed), Toast.LENGTH_SHORT).show();
        }
    }

    final HistoryFragment fragment;
}
