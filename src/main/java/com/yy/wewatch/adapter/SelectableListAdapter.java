/*
 * Feeds a pinned-section list of WhiteListItem entries. Type-0 header rows show only a name, while
 * type-1 user rows show a nickname, an avatar and a checkbox. Selection lives in each item's
 * selected flag: getView copies the flag to the checkbox and stores the row position in the
 * checkbox tag. One shared ToggleClickListener reads that tag to flip the flag and refresh the
 * list.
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
import com.yy.wewatch.activity.WhiteListItem;
import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.custom.view.PinnedSectionAdapter;
import com.yy.wewatch.login.ImageLoader;

import java.util.ArrayList;

public final class SelectableListAdapter extends BaseAdapter implements PinnedSectionAdapter {
    private LayoutInflater inflater = null;
    private Context context = null;
    private ArrayList<WhiteListItem> items = null;
    /**
     * One listener instance serves every checkbox and tells rows apart only by the position stored
     * in each checkbox's tag.
     */
    private View.OnClickListener checkClickListener = new ToggleClickListener(this);

    public SelectableListAdapter(Context con, ArrayList<WhiteListItem> arr) {
        context = con;
        items = arr;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int p) {
        return items.get(p);
    }

    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final int getViewTypeCount() {
        // Two view types let the list recycle header rows and user rows separately, so item.type
        // must be 0 or 1.
        return 2;
    }
    
    @Override
    public final int getItemViewType(int pos) {
        return ((WhiteListItem) getItem(pos)).type;
    }
    
    @Override
    public final boolean isItemViewTypePinned(int p) {
        // Here p is a view type, not a position; header rows (type 0) are pinned.
        if (p==0) {
            return true;
        }
        return false;
    }

    public final View getView(int position, View convertView, ViewGroup arg2) {
        SelectableViewHolder holder;
        int type = getItemViewType(position);

        // Each view type has its own layout. Header holders leave avatar and checkBox null, and
        // recycling by type keeps those holders away from user items.
        if(convertView == null) {
            holder = new SelectableViewHolder(this);
            if (type==0) {
                convertView = inflater.inflate(R.layout.black_white_letter, null);
                holder.title = (TextView)convertView.findViewById(R.id.nickname);
            } else {
                convertView = inflater.inflate(R.layout.selectable_list_item, null);
                holder.title = (TextView)convertView.findViewById(R.id.nickname);
                holder.avatar = (CircleImageView)convertView.findViewById(R.id.userAvatar);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.blackCheckBox);
                holder.checkBox.setOnClickListener(checkClickListener);
            }
            convertView.setTag(holder);
        } else {
            holder = (SelectableViewHolder)convertView.getTag();
        }

        WhiteListItem item = (WhiteListItem) getItem(position);
        if (item.type == 0) {
            holder.title.setText(item.name);
        } else if (item.type == 1) {
            // Shows the nickname, or the username when the nickname is empty. The avatar
            // placeholder follows gender 1, 2 or 0, and other genders pass 0.
            if (!TextUtils.isEmpty(item.userInfo.nickname)) {
                holder.title.setText(item.userInfo.nickname);
            } else {
                holder.title.setText(item.userInfo.username);
            }
            int genderVal = 0;
            if (item.userInfo.gender == 1) {
                genderVal = R.drawable.user_profile_default;
            } else if (item.userInfo.gender == 2) {
                genderVal = R.drawable.girl_profile_default;
            } else if (item.userInfo.gender == 0) {
                genderVal = R.drawable.asexual_profile_default;
            }
            ImageLoader.getInstance().display(holder.avatar, item.userInfo.avatar, genderVal);

            // The checkbox is reset from the model on each bind, since a recycled row keeps the
            // checked state of its previous item.
            if (item.selected) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setTag(position);
        }
        
        return convertView;
    }
}
