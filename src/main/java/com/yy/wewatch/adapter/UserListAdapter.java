/*
 * Adapts a list of UserItem entries to check-box rows, one row per entry with no header. getView
 * reuses a tagged UserViewHolder, fills the name and avatar, and stores the row position on the
 * check box. It then shows either the box or the extra label, depending on whether the entry is
 * the logged-in user. One click listener, set through setCheckClickListener, is shared by every
 * check box, and the position tag tells it which entry was clicked.
 */
package com.yy.wewatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.ImageLoader;

import java.util.ArrayList;

public final class UserListAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<UserItem> users = null;
    private LayoutInflater inflater = null;
    private View.OnClickListener checkClickListener = null;

    public UserListAdapter(Context context, ArrayList<UserItem> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only row views inflated after this call get the listener, since it is attached once when a
     * row view is created.
     */
    public void setCheckClickListener(View.OnClickListener listener) {
        checkClickListener = listener;
    }

    @Override
    public final int getCount() {
        return users.size();
    }

    @Override
    public final Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        UserViewHolder uvh;
        if (view == null) {
            uvh = new UserViewHolder(this);
            view = inflater.inflate(R.layout.user_item, null);
            uvh.avatarView = (CircleImageView) view.findViewById(R.id.imgView_avatar);
            uvh.nameView = (TextView) view.findViewById(R.id.tv_name);
            uvh.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            uvh.extraView = (TextView) view.findViewById(R.id.tv_myself);
            uvh.checkBox.setOnClickListener(checkClickListener);
            view.setTag(uvh);
        } else {
            uvh = (UserViewHolder) view.getTag();
        }
        UserItem data = (UserItem) getItem(position);
        // Type 1 users get the fixed label instead of any name.
        if (data.user.type == 1) {
            uvh.nameView.setText("游客");
        } else {
            // An empty nickname or the literal text "null" falls back to username.
            if (TextUtils.isEmpty(data.user.nickname) || data.user.nickname.equals("null")) {
                uvh.nameView.setText(data.user.username);
            } else {
                uvh.nameView.setText(data.user.nickname);
            }
        }
        // Gender 1, 2 and 0 each choose a default avatar drawable; any other value leaves 0.
        int defaultImgRes = 0;
        if (data.user.gender == 1) {
            defaultImgRes = R.drawable.bg_default_male;
        } else if (data.user.gender == 2) {
            defaultImgRes = R.drawable.bg_default_female;
        } else if (data.user.gender == 0) {
            defaultImgRes = R.drawable.bg_default_gayness;
        }
        ImageLoader.getInstance().display(uvh.avatarView, data.user.avatar, defaultImgRes);
        // 设置每个选择框关联的 position,便于在点击事件中获取相应数据
        uvh.checkBox.setTag(position);
        // The current user's own row hides the check box and shows the 'myself' label; every
        // other row sets them back, since recycled views keep the last state.
        if (data.user.uid == DataManager.getInstance().getUser().uid) {
            uvh.checkBox.setVisibility(View.GONE);
            uvh.extraView.setVisibility(View.VISIBLE);
        } else {
            uvh.checkBox.setVisibility(View.VISIBLE);
            uvh.extraView.setVisibility(View.GONE);
        }
        // The checked state comes from the UserItem on every bind, so the box must be set both
        // ways on a recycled view.
        if (data.checked) {
            uvh.checkBox.setChecked(true);
        } else {
            uvh.checkBox.setChecked(false);
        }
        return view;
    }
}
