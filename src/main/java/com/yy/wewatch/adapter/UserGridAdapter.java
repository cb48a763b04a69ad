/*
 * Lays out a flat list of users as rows of three cells for an AdapterView, with a leading button
 * row when mode is 0. getCount, getItem and getItemViewType all map a position onto the shared
 * users list in the same way. getView inflates or reuses a row view through GridViewHolder, then
 * fills each cell. Taps on a cell go to the UserSelectListener. Taps on a cell's action icon go
 * through small listener classes to followUser or unfollowUser, or to a login dialog. Server
 * replies come back through onFollowResponse or onUnfollowResponse, which replace the matching
 * user in place and refresh the list.
 */
package com.yy.wewatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.login.TimeFormatUtil;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserGridAdapter extends BaseAdapter {

    /**
     * Cells per row, used by getRowItems; getCount and the binding loops use a literal 3, and
     * GridViewHolder holds exactly three cells, so all of these must agree.
     */
    private static final int COLUMN_COUNT = 3;
    /**
     * Row view type codes; the button type appears only at position 0 in mode 0.
     */
    private static final int TYPE_BUTTON = 0;
    private static final int TYPE_USERS = 1;

    /**
     * Shared with the listener classes, which use it for error dialogs, the login dialog and the
     * Activity cast when looking up SearchFragment.
     */
    Context context = null;
    /**
     * Only 0 has meaning here: it adds a leading button row and a second view type. The default -1
     * and any other value give user rows only.
     */
    private int mode = -1;
    /**
     * Read by UserClickListener at click time; while it is null, cell taps are ignored.
     */
    UserSelectListener listener = null;
    private LayoutInflater inflater = null;

    /**
     * The caller's list, stored without copying. Follow and unfollow replies replace entries in it
     * with set, so the caller sees those changes too.
     */
    ArrayList<UserInfo> users = null;

    /**
     * The context feeds the LayoutInflater and, later, dialogs. users must not be null, since
     * getCount calls size on it.
     */
    public UserGridAdapter(Context context, ArrayList<UserInfo> users) {
        this.context = context;
        this.users = users;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * getCount, getItem, getViewTypeCount and getItemViewType all read this, so a change alters
     * the row layout the next time the list is drawn.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setUserSelectListener(UserSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        // Rounds the user count up to whole rows of three: 7 users give 7 / 3 = 2, plus 1 for the
        // remainder, so 3 rows; 6 users give exactly 2, and 0 users give 0.
        int rows = users.size() % 3 == 0 ? users.size() / 3 : users.size() / 3 + 1;
        // Mode 0 adds one row at the top for the buttons, so 7 users then give 4.
        if (this.mode == 0) {
            return rows + 1;
        } else {
            return rows;
        }
    }

    @Override
    public final Object getItem(int position) {
        // In mode 0, position 0 is the button row and returns the boxed Integer 1. User rows shift
        // down by one, so list position 1 is user row 0.
        if (this.mode == 0) {
            if (position == 0) {// return button row
                return 1;
            } else {
                return getRowItems(position - 1);
            }
        } else {
            return getRowItems(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Two view types exist only when the button row does.
        return mode == 0 ? 2 : 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (mode == 0 && position == 0) {
            return TYPE_BUTTON;
        } else {
            return TYPE_USERS;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View cachedView = null;
        GridViewHolder viewholder = null;
        // A new holder and view are built when there is nothing to recycle, or when the recycled
        // row was inflated for the other type, since a button row has none of the cell views and a
        // user row has no buttons.
        if (convertView == null) {
            viewholder = new GridViewHolder(this);
            cachedView = inflateView(viewholder, type);
        } else {
            viewholder = (GridViewHolder) convertView.getTag();
            if (viewholder.viewType != type) {// different
                viewholder = new GridViewHolder(this);
                cachedView = inflateView(viewholder, type);
            } else {
                cachedView = convertView;
            }
        }
        if (type == TYPE_USERS) {
            // Hides all three cells first, because a recycled row may still show users from
            // another position and the last row can hold fewer than three. Only cells that get a
            // user are shown again below.
            for (int i = 1; i <= 3; i++) {
                viewholder.getCell(i).setVisibility(View.INVISIBLE);
            }
            // The unchecked cast holds because getItem returns a list for every user-row position.
            ArrayList<UserInfo> userlist = (ArrayList<UserInfo>) getItem(position);
            // Column numbers are 1-based to match GridViewHolder's getters, so user index i - 1
            // goes to column i.
            for (int i = 1; i <= userlist.size(); i++) {
                viewholder.getCell(i).setVisibility(View.VISIBLE);
                UserInfo user = userlist.get(i - 1);
                TextView tv_count = viewholder.getName(i);
                // The getName view receives the formatted follower count, and the getSubtitle view
                // below receives the user's name.
                tv_count.setText(TimeFormatUtil.formatCount(user.followersCount));
                TextView tv_name = viewholder.getSubtitle(i);
                String name = user.nickname;
                // Falls back to username when nickname is null or empty.
                if (TextUtils.isEmpty(user.nickname)) {
                    name = user.username;
                }
                String displayName = name;
                // Only names that containsSpecialChar flags are shortened with truncateByType.
                // "..." is added only when that actually changed the text, so a short name stays
                // as it is.
                if (StringUtils.containsSpecialChar(name)) {
                    displayName = StringUtils.truncateByType(name, 1);
                    String suffix = "...";
                    if (!displayName.equals(name)) {
                        displayName += suffix;
                    }
                }
                tv_name.setText(displayName);
                ImageView iv_avatar = viewholder.getAvatar(i);
                // Placeholder image chosen by gender 1, 2 or 0; any other gender leaves 0 as the
                // value passed to the image loader.
                int avatar = 0;
                if (user.gender == 1) {
                    avatar = R.drawable.avatar_male;// male
                } else if (user.gender == 2) {
                    avatar = R.drawable.avatar_female;
                } else if (user.gender == 0) {
                    avatar = R.drawable.avatar_unknown;
                }
                ImageLoader.getInstance().display(iv_avatar, user.avatar, avatar);
                // No action icon on the signed-in user's own cell.
                if (DataManager.getInstance().getUser().uid == user.uid) {
                    viewholder.getAction(i).setVisibility(View.GONE);
                } else {
                    int relation = user.relation;
                    long userId = user.uid;
                    // Tests the relation bits in order, so bit value 1 wins over bit value 8: a
                    // relation of 9 still shows the follow_off icon. Its click goes to
                    // FollowClickListener2, which calls unfollowUser.
                    if ((relation & 1) == 1) {
                        viewholder.getAction(i).setVisibility(View.VISIBLE);
                        viewholder.getAction(i).setImageResource(R.drawable.user_item_follow_off);
                        viewholder.getAction(i).setOnClickListener(new FollowClickListener2(this, userId));
                    } else if ((relation & 8) == 8) {
                        viewholder.getAction(i).setVisibility(View.GONE);
                    } else {
                        // Any other relation, including 0, shows the follow_on icon. Its click
                        // goes to UnfollowClickListener, which calls followUser or shows the login
                        // dialog.
                        viewholder.getAction(i).setVisibility(View.VISIBLE);
                        viewholder.getAction(i).setImageResource(R.drawable.user_item_follow_on);
                        viewholder.getAction(i).setOnClickListener(new UnfollowClickListener(this, userId));
                    }
                }
                // A new listener is attached on every bind, so a recycled cell always reports the
                // user it now shows.
                viewholder.getCell(i).setOnClickListener(new UserClickListener(this, user));
            }

        } else if (type == TYPE_BUTTON) {
            // The left button shows as the selected, inert choice. Only the right button reacts,
            // switching the search fragment's tab through SearchMoreClickListener.
            viewholder.leftButton.setSelected(true);
            viewholder.rightButton.setSelected(false);
            viewholder.leftButton.setClickable(false);
            viewholder.rightButton.setClickable(true);
            viewholder.rightButton.setOnClickListener(new SearchMoreClickListener(this));
        }
        return cachedView;
    }

    private ArrayList<UserInfo> getRowItems(int position) {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        // position here is a user-row index, not a list position. With 7 users, row 2 spans
        // indexes 6 to 8; the length check keeps only index 6, so one user is returned.
        int start = position * COLUMN_COUNT;
        int end = start + COLUMN_COUNT;
        final int length = this.users.size();
        for (int i = start; i < end; i++) {
            if (i < length) {
                users.add(this.users.get(i));
            }
        }
        return users;
    }

    private View inflateView(GridViewHolder viewholder, int viewType) {
        // Recording the type lets getView spot a recycled view that was built for the other
        // layout.
        viewholder.viewType = viewType;
        View view = null;
        if (viewType == TYPE_BUTTON) {
            // Inflated with a null root, so layout attributes on the XML root element are not
            // applied as parent layout params.
            view = inflater.inflate(R.layout.user_item_row_button, null);
            viewholder.leftButton = (ImageView) view.findViewById(R.id.btn_left);
            viewholder.rightButton = (ImageView) view.findViewById(R.id.btn_right);
            view.setBackgroundResource(R.color.me_item_normal);
        } else {
            view = inflater.inflate(R.layout.user_item_row2, null);

            /** user cell 1 **/
            viewholder.cell1 = (RelativeLayout) view.findViewById(R.id.user_cell_1);
            viewholder.subtitle1 = (TextView) view.findViewById(R.id.subtitle_1);
            viewholder.name1 = (TextView) view.findViewById(R.id.name_1);
            viewholder.avatar1 = (ImageView) view.findViewById(R.id.avatar_1);
            viewholder.action1 = (ImageView) view.findViewById(R.id.action_1);

            /** user cell 2 **/
            viewholder.cell2 = (RelativeLayout) view.findViewById(R.id.user_cell_2);
            viewholder.subtitle2 = (TextView) view.findViewById(R.id.subtitle_2);
            viewholder.name2 = (TextView) view.findViewById(R.id.name_2);
            viewholder.avatar2 = (ImageView) view.findViewById(R.id.avatar_2);
            viewholder.action2 = (ImageView) view.findViewById(R.id.action_2);

            /** user cell 3 **/
            viewholder.cell3 = (RelativeLayout) view.findViewById(R.id.user_cell_3);
            viewholder.subtitle3 = (TextView) view.findViewById(R.id.subtitle_3);
            viewholder.name3 = (TextView) view.findViewById(R.id.name_3);
            viewholder.avatar3 = (ImageView) view.findViewById(R.id.avatar_3);
            viewholder.action3 = (ImageView) view.findViewById(R.id.action_3);
            view.setBackgroundResource(R.color.me_item_normal);
        }
        // The tag is how getView gets this holder back from a convertView later.
        view.setTag(viewholder);
        return view;
    }

    private View inflateButtonRow(GridViewHolder viewholder) {
        View view = inflater.inflate(R.layout.user_item_row_button, null);
        viewholder.leftButton = (ImageView) view.findViewById(R.id.btn_left);
        viewholder.rightButton = (ImageView) view.findViewById(R.id.btn_right);
        view.setBackgroundResource(R.color.me_item_normal);
        return view;
    }

    private View inflateUserRow(GridViewHolder viewholder) {
        View view = inflater.inflate(R.layout.user_item_row2, null);

        /** user cell 1 **/
        viewholder.cell1 = (RelativeLayout) view.findViewById(R.id.user_cell_1);
        viewholder.subtitle1 = (TextView) view.findViewById(R.id.subtitle_1);
        viewholder.name1 = (TextView) view.findViewById(R.id.name_1);
        viewholder.avatar1 = (ImageView) view.findViewById(R.id.avatar_1);
        viewholder.action1 = (ImageView) view.findViewById(R.id.action_1);

        /** user cell 2 **/
        viewholder.cell2 = (RelativeLayout) view.findViewById(R.id.user_cell_2);
        viewholder.subtitle2 = (TextView) view.findViewById(R.id.subtitle_2);
        viewholder.name2 = (TextView) view.findViewById(R.id.name_2);
        viewholder.avatar2 = (ImageView) view.findViewById(R.id.avatar_2);
        viewholder.action2 = (ImageView) view.findViewById(R.id.action_2);

        /** user cell 3 **/
        viewholder.cell3 = (RelativeLayout) view.findViewById(R.id.user_cell_3);
        viewholder.subtitle3 = (TextView) view.findViewById(R.id.subtitle_3);
        viewholder.name3 = (TextView) view.findViewById(R.id.name_3);
        viewholder.avatar3 = (ImageView) view.findViewById(R.id.avatar_3);
        viewholder.action3 = (ImageView) view.findViewById(R.id.action_3);
        view.setBackgroundResource(R.color.me_item_normal);
        return view;
    }

    private void bindUserRow(GridViewHolder viewholder, int position) {
        for (int i = 1; i <= 3; i++) {
            viewholder.getCell(i).setVisibility(View.INVISIBLE);
        }
        ArrayList<UserInfo> userlist = (ArrayList<UserInfo>) getItem(position);
        for (int i = 1; i <= userlist.size(); i++) {
            viewholder.getCell(i).setVisibility(View.VISIBLE);
            UserInfo user = userlist.get(i - 1);
            TextView tv_count = viewholder.getName(i);
            tv_count.setText(TimeFormatUtil.formatCount(user.followersCount));
            TextView tv_name = viewholder.getSubtitle(i);
            String name = user.nickname;
            if (TextUtils.isEmpty(user.nickname)) {
                name = user.username;
            }
            String displayName = name;
            if (StringUtils.containsSpecialChar(name)) {
                displayName = StringUtils.truncateByType(name, 1);
                String suffix = "...";
                if (!displayName.equals(name)) {
                    displayName += suffix;
                }
            }
            tv_name.setText(displayName);
            ImageView iv_avatar = viewholder.getAvatar(i);
            int avatar = 0;
            if (user.gender == 1) {
                avatar = R.drawable.avatar_male;// male
            } else if (user.gender == 2) {
                avatar = R.drawable.avatar_female;
            } else if (user.gender == 0) {
                avatar = R.drawable.avatar_unknown;
            }
            ImageLoader.getInstance().display(iv_avatar, user.avatar, avatar);
            if (DataManager.getInstance().getUser().uid == user.uid) {
                viewholder.getAction(i).setVisibility(View.GONE);
            } else {
                int relation = user.relation;
                long userId = user.uid;
                if ((relation & 1) == 1) {
                    viewholder.getAction(i).setVisibility(View.VISIBLE);
                    viewholder.getAction(i).setImageResource(R.drawable.user_item_follow_off);
                    viewholder.getAction(i).setOnClickListener(new FollowClickListener2(this, userId));
                } else if ((relation & 8) == 8) {
                    viewholder.getAction(i).setVisibility(View.GONE);
                } else {
                    viewholder.getAction(i).setVisibility(View.VISIBLE);
                    viewholder.getAction(i).setImageResource(R.drawable.user_item_follow_on);
                    viewholder.getAction(i).setOnClickListener(new UnfollowClickListener(this, userId));
                }
            }
            viewholder.getCell(i).setOnClickListener(new UserClickListener(this, user));

        }
    }

    private void setUserClickListener(View cell, final UserInfo user) {
        cell.setOnClickListener(new UserClickListener(this, user));
    }

    private void bindButtonRow(GridViewHolder viewholder) {
        viewholder.leftButton.setSelected(true);
        viewholder.rightButton.setSelected(false);
        viewholder.leftButton.setClickable(false);
        viewholder.rightButton.setClickable(true);
        viewholder.rightButton.setOnClickListener(new SearchMoreClickListener(this));
    }

    private void bindFollowButton(int relation, GridViewHolder viewholder, final long userId,
            int position) {
        if ((relation & 1) == 1) {
            viewholder.getAction(position).setVisibility(View.VISIBLE);
            viewholder.getAction(position).setImageResource(R.drawable.user_item_follow_off);
            viewholder.getAction(position).setOnClickListener(new FollowClickListener2(this, userId));
        } else if ((relation & 8) == 8) {
            viewholder.getAction(position).setVisibility(View.GONE);
        } else {
            viewholder.getAction(position).setVisibility(View.VISIBLE);
            viewholder.getAction(position).setImageResource(R.drawable.user_item_follow_on);
            viewholder.getAction(position).setOnClickListener(new UnfollowClickListener(this, userId));
        }
    }

    void followUser(long userId) {
        // The reply arrives in FollowResponseListener2, which calls onFollowResponse with the raw
        // body or shows an error.
        ServerApi.followUser(userId, new FollowResponseListener2(this));
    }

    void unfollowUser(long userId) {
        // Uses a Volley listener pair: a JSON reply reaches onUnfollowResponse, and an error is
        // shown with code -1.
        ServerApi.unfollowUserRequest(userId,
                new UnfollowResponseListener2(this), new UnfollowErrorListener2(this));
    }

    /**
     * Parses the body of a follow reply. optInt gives 0 when result_code is absent, so a body
     * without it counts as success. On success, the target user replaces the first entry with the
     * same uid and the list refreshes once; if no entry matches, nothing changes on screen. A
     * non-zero code goes to ApiErrorHandler, and a body that is not valid JSON is only logged.
     */
    void onFollowResponse(String string) {
        try {
            JSONObject jSONObject = new JSONObject(string);
            int resultCode = jSONObject.optInt("result_code");
            String resultDesc = jSONObject.optString("result_desc");
            if (resultCode == 0) {
                Logger.info("WW", "follow user successfully!" + string);
                UserInfo user = new UserInfo(jSONObject.optString("target"));
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).uid == user.uid) {
                        users.set(i, user);
                        notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                Logger.info("WW", "follow user failed! already followed.");
                ApiErrorHandler.getInstance().showError(context, resultCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("WW", "FollowUser responsebody json unmarshall exception " + e.toString());
        }
    }

    /**
     * Handles an already parsed reply the same way as onFollowResponse, except that an empty or
     * missing target leaves the list untouched instead of being turned into a UserInfo.
     */
    void onUnfollowResponse(JSONObject jSONObject) {
        int resultCode = jSONObject.optInt("result_code");
        String resultDesc = jSONObject.optString("result_desc");
        if (resultCode == 0) {
            Logger.info("WW", "unfollow user successfully!");
            String jsonstring = jSONObject.optString("target");
            if (!TextUtils.isEmpty(jsonstring)) {
                UserInfo user = new UserInfo(jsonstring);
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).uid == user.uid) {
                        users.set(i, user);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            Logger.info("WW", "follow user failed! already followed.");
            ApiErrorHandler.getInstance().showError(context, resultCode, null);
        }
    }
}
