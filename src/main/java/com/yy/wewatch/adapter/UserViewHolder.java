/*
 * Holds one user row's views. UserListAdapter.getView fills it when the row is inflated and stores
 * it as the row view's tag.
 */
package com.yy.wewatch.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.yy.wewatch.custom.view.CircleImageView;

final class UserViewHolder {
    final UserListAdapter adapter;
    public CircleImageView avatarView;
    public TextView nameView;
    public CheckBox checkBox;
    public TextView extraView;

    UserViewHolder(UserListAdapter adapter) {
        this.adapter = adapter;
    }
}
