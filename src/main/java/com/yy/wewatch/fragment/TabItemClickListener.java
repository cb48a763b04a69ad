/*
 * Item click handler for the user-detail list, whose items depend on the current tab. On tab 0 a
 * session row opens the live screen, opens playback or shows a toast. On the other tabs a user row
 * opens a user-detail fragment stacked over this one.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.R;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.wewatch.activity.NewLiveActivity;
import com.yy.wewatch.activity.VodActivity;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;

final class TabItemClickListener implements AdapterView.OnItemClickListener {
    final UserDetailFragment fragment;

    TabItemClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // Tab 0 holds sessions; every other tab is treated as a user list further down.
        if (this.fragment.mTabIndex == 0) {
            Object object = adapterView.getAdapter().getItem(position);
            // A null item or one that is not a session does nothing on this tab.
            if (object != null && (object instanceof LiveSessionInfo)) {
                LiveSessionInfo info = (LiveSessionInfo) object;
                String json;
                // endedAt 0 means the session is still live, so the host activity starts the live
                // screen for result with request code 2.
                if (info.endedAt == 0) {
                    json = info.toJson();
                    intent = new Intent(this.fragment.getActivity(), NewLiveActivity.class);
                    intent.putExtra("jsonString", json);
                    this.fragment.getActivity().startActivityForResult(intent, 2);
                    return;
                } else if (!TextUtils.isEmpty(info.video)) {
                    json = info.toJson();
                    intent = new Intent(this.fragment.getActivity(), VodActivity.class);
                    intent.putExtra("jsonString", json);
                    this.fragment.getActivity().startActivity(intent);
                    return;
                } else {
                    Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.record_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            return;
        }
        Object obj = adapterView.getAdapter().getItem(position);
        // A null item or one that is not a user is ignored.
        if (obj != null && (obj instanceof UserInfo)) {
            UserInfo userInfo = (UserInfo) obj;
            // One detail fragment is created and reused, and it gets fresh arguments with the
            // user's JSON on every click.
            if (this.fragment.mUserDetailFragment == null) {
                this.fragment.mUserDetailFragment = new UserDetailFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("userinfo", userInfo.toJsonString());
            this.fragment.mUserDetailFragment.setArguments(bundle);
            FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
            // An instance that is already added is only shown; otherwise it is first added to
            // mainLayout with its tag. Either way this fragment is hidden rather than removed, so
            // its list state stays.
            if (this.fragment.mUserDetailFragment.isAdded()) {
                transaction.hide(this.fragment).show(this.fragment.mUserDetailFragment);
            } else {
                transaction.add(R.id.mainLayout, this.fragment.mUserDetailFragment, "UserDetailFragment").hide(this.fragment).show(this.fragment.mUserDetailFragment);
            }
            // The back-stack entry lets back undo the hide and show and return to this fragment.
            transaction.addToBackStack(null).commit();
        }
    }
}
