/*
 * Handles item clicks in a ThreeListFragment list by opening the user's detail, or by showing a
 * blacklist hint toast instead. Items that are not UserInfo, null included, do nothing.
 */
package com.yy.wewatch.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.data.UserInfo;

final class ThreeListItemClickListener implements AdapterView.OnItemClickListener {
    final ThreeListFragment fragment;

    ThreeListItemClickListener(ThreeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object object = adapterView.getAdapter().getItem(position);
        if (object instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) object;
            // Only the bit with value 8 in relation is tested. For example, 12 (8+4) takes the
            // toast branch while 4 opens the detail.
            if ((userInfo.relation & 8) == 8) {
                Toast.makeText(fragment.getActivity(), R.string.hint_in_blacklist, Toast.LENGTH_SHORT).show();
            } else {
                fragment.showUserDetail(userInfo);
            }
        }
    }
}
