package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.LoginDialogHelper;

/**
 * Shared click handler for the user-detail back button and blacklist button. It tells them apart
 * by comparing the view with the fragment's fields.
 */
final class BackOrBlackListClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;

    BackOrBlackListClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        boolean z = true;
        if (v == this.fragment.mBackBtn) {
            this.fragment.getActivity().onBackPressed();
        } else if (v == this.fragment.mBlackListBtn) {
            // A current user of type 1 gets the login dialog and no blacklist change is made.
            if (DataManager.getInstance().getUser().type == 1) {
                LoginDialogHelper.showLoginDialog(v.getContext());
            } else {
                UserDetailFragment detailFragment = this.fragment;
                // Passes the inverse of mInMyBlackList: false when this user is already listed,
                // true otherwise.
                if (this.fragment.mInMyBlackList) {
                    z = false;
                }
                detailFragment.changeBlackList(z);
            }
        }
    }
}
