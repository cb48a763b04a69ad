/*
 * Handles clicks on the three share items of a UserDetailFragment menu. Each takes the session at
 * mSelectedPosition and either calls shareSession with its own target number or, when the session
 * has no video, shows the copy_share_link_hint toast. It then dismisses mMenuDialog.
 * mSelectedPosition is set by the long-click listener, so it must still be a valid index into
 * mSessionList.
 */
package com.yy.wewatch.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.data.LiveSessionInfo;

final class UserDetailMenuClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;

    UserDetailMenuClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        // The targets are dl_share_live_url to 0, dl_share_live_wechat to 1 and
        // dl_share_live_weibo to 2.
        if (id == R.id.dl_share_live_url) {
            LiveSessionInfo info = fragment.mSessionList.get(fragment.mSelectedPosition);
            // A null or empty video field takes the toast branch instead of sharing.
            if (!TextUtils.isEmpty(info.video)) {
                fragment.shareSession(info, 0);
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.copy_share_link_hint), Toast.LENGTH_SHORT).show();
            }
            // The menu is dismissed on both branches; a click on any other view id leaves it open.
            fragment.mMenuDialog.dismiss();
        } else if (id == R.id.dl_share_live_wechat) {
            LiveSessionInfo info = fragment.mSessionList.get(fragment.mSelectedPosition);
            if (!TextUtils.isEmpty(info.video)) {
                fragment.shareSession(info, 1);
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.copy_share_link_hint), Toast.LENGTH_SHORT).show();
            }
            fragment.mMenuDialog.dismiss();
        } else if (id == R.id.dl_share_live_weibo) {
            LiveSessionInfo info = fragment.mSessionList.get(fragment.mSelectedPosition);
            if (!TextUtils.isEmpty(info.video)) {
                fragment.shareSession(info, 2);
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.copy_share_link_hint), Toast.LENGTH_SHORT).show();
            }
            fragment.mMenuDialog.dismiss();
        }
    }
}
