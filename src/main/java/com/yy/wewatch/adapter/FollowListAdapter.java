/*
 * Feeds a list view with two header rows followed by one of three data lists. Position 0 is a
 * profile card for `user`, position 1 is a tab bar with counts, and each later position maps to
 * index `position - 2` in the live, followed or fans list that `tabType` selects. `getCount`,
 * `getItem` and `getItemViewType` all rely on that two-row offset. `getView` reuses a recycled row
 * only when its tagged holder was built for the same view type; otherwise `createItemView`
 * inflates a new layout, and a bind method then fills it. `onFollowResponse` and
 * `onUnfollowResponse` write the returned user back into the header or the lists and call
 * `notifyDataSetChanged`, while the plain setters store data without any redraw.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.custom.view.XCRoundRectImageView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.TimeFormatUtil;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Row adapter whose view type for each data row equals the current `tabType`. The negative types
 * are reserved for the two header rows.
 */
public final class FollowListAdapter extends BaseAdapter {
    /**
     * View type of the profile card row at position 0.
     */
    public static final int TYPE_USER_CARD = -1;
    /**
     * View type of the tab bar row at position 1.
     */
    public static final int TYPE_TAB_BAR = -2;
    /**
     * View type of live-session rows. It is also the `tabType` value 0, because data rows use
     * `tabType` as their view type.
     */
    public static final int TYPE_LIVE_ITEM = 0;
    /**
     * View type of followed-user rows, equal to `tabType` 1.
     */
    public static final int TYPE_USER_ITEM = 1;
    /**
     * View type of fan rows. `getCount` and `getItem` also use it as the `tabType` value 2 that
     * selects `fansUsers`.
     */
    public static final int TYPE_USER_ITEM_ALT = 2;

    /**
     * Tab indices start at 0 and line up with the `tabLayouts` slots built for the tab bar.
     */
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = TAB_FIRST + 1;
    /**
     * Used to inflate layouts, to read string resources for the follow button, and to show server
     * errors.
     */
    Context context = null;
    /**
     * Profile shown in both header rows. `getItem` returns it for positions 0 and 1, and the
     * follow handlers replace it when the returned uid matches.
     */
    UserInfo user = null;
    /**
     * Lists are stored by reference from the setters. The follow handlers replace entries in place
     * with `set`, so the caller's list object sees those changes too.
     */
    private ArrayList<LiveSessionInfo> liveItems = new ArrayList<>();
    ArrayList<UserInfo> followedUsers = new ArrayList<>();
    ArrayList<UserInfo> fansUsers = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * Receives the new header user through `onUser` whenever `setUser` runs. It must be non-null
     * before `setUser` or a matching follow response arrives.
     */
    FollowActionListener callback = null;
    /**
     * Selected tab, expected to be 0, 1 or 2. `createItemView` and `bindTabCounts` index
     * `tabLayouts` with it, so other values throw there.
     */
    int tabType = TAB_FIRST;

    /**
     * Stores the arguments and creates the inflater once from the given context, so every later
     * row inflation shares it.
     */
    public FollowListAdapter(Context context, UserInfo user, FollowActionListener callback) {
        this.user = user;
        this.context = context;
        this.callback = callback;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the header user and reports it to the callback at once. It does not redraw;
     * `onFollowResponse` calls `notifyDataSetChanged` right after it.
     */
    public final void setUser(UserInfo userInfo) {
        user = userInfo;
        callback.onUser(user);
    }

    /**
     * Stores the list itself, not a copy. Nothing here redraws, so the caller must call
     * `notifyDataSetChanged` afterwards.
     */
    public final void setLiveItems(ArrayList<LiveSessionInfo> vector) {
        liveItems = vector;
    }

    public final void setFollowedUsers(ArrayList<UserInfo> vector) {
        followedUsers = vector;
    }

    public final void setFansUsers(ArrayList<UserInfo> userInfos) {
        fansUsers = userInfos;
    }

    /**
     * Changes which list the data rows come from. Counts and items switch on the next
     * `notifyDataSetChanged`, and it also changes the view type of every data row.
     */
    public final void setTabType(int type) {
        this.tabType = type;
    }

    /**
     * When `tabType` is 0–2, the count is the selected list's size plus the two header rows. For
     * example, with `tabType` 1 and three followed users it returns 5. Any other `tabType` keeps
     * the initial 1, leaving only the card row.
     */
    @Override
    public final int getCount() {
        // The first two rows are the user card and the tab bar.
        int count = 1;
        switch (tabType) {
            case TAB_FIRST:
                count = liveItems.size() + 2;
                break;
            case TAB_SECOND:
                count = followedUsers.size() + 2;
                break;
            // The fans tab is matched through the `TYPE_USER_ITEM_ALT` constant, whose value is 2.
            case TYPE_USER_ITEM_ALT:
                count = fansUsers.size() + 2;
                break;
        }
        return count;
    }

    /**
     * Both header positions return the header user. Any later position is shifted down by two into
     * the active list; for example, position 4 on the followed tab returns `followedUsers.get(2)`.
     * An unknown `tabType` falls back to `liveItems`.
     */
    @Override
    public final Object getItem(int position) {
        Object item;
        if (position == 0 || position == 1) {
            item = user;
        } else {
            switch (tabType) {
                case TAB_FIRST:
                    item = liveItems.get(position - 2);
                    break;
                case TAB_SECOND:
                    item = followedUsers.get(position - 2);
                    break;
                case TYPE_USER_ITEM_ALT:
                    item = fansUsers.get(position - 2);
                    break;
                default:
                    item = liveItems.get(position - 2);
                    break;
            }
        }
        return item;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 gives -1 (card), position 1 gives -2 (tab bar), and every later position gives
     * `tabType`. All data rows therefore share one view type per tab.
     */
    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? -1 : (position == 1 ? -2 : tabType);
    }

    /**
     * Reports five types, matching the five values `getItemViewType` can return: -2, -1, 0, 1 and
     * 2.
     */
    @Override
    public final int getViewTypeCount() {
        return 5;
    }

    /**
     * Picks or builds a row view for the position's type, then dispatches to the bind method for
     * that type. Data rows are cast according to their type, so live rows must hold
     * `LiveSessionInfo` and user rows `UserInfo`.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        View convertView1 = convertView;
        int itemType = getItemViewType(position);
        if (convertView == null) {
            headerHolder = new HeaderHolder(this);
            convertView1 = createItemView(headerHolder, itemType);
        } else {
            // Recycled rows always carry a holder, because `createItemView` sets the tag on every
            // view it builds.
            headerHolder = (HeaderHolder) convertView.getTag();
            // The holder remembers the type it was built for. A recycled view of another type (for
            // example, a tab bar handed back for a live row) lacks the needed child views, so a
            // new layout is inflated instead.
            if (headerHolder.tabIndex != itemType) {
                headerHolder = new HeaderHolder(this);
                convertView1 = createItemView(headerHolder, itemType);
            }
        }

        // Only types -1, -2, 0, 1 and 2 are bound. Header rows ignore the item at that position
        // and use the `user` field directly.
        if (itemType == -1) {
            bindUserCard(headerHolder, user);
        } else if (itemType == -2) {
            bindTabCounts(headerHolder, user);
        } else if (itemType == 0) {
            bindLiveItem(headerHolder, (LiveSessionInfo) getItem(position));
        } else if (itemType == 1 || itemType == 2) {
            bindUserItem(headerHolder, (UserInfo) getItem(position));
        }

        return convertView1;
    }

    /**
     * Inflates the layout for a view type and caches its child views in the holder. It records the
     * type in `tabIndex` and stores the holder as the view's tag, which `getView` relies on when
     * recycling.
     */
    private View createItemView(HeaderHolder headerHolder, int viewType) {
        headerHolder.tabIndex = viewType;
        View view;
        switch (viewType) {
            case TYPE_LIVE_ITEM:
                view = inflater.inflate(R.layout.userinfo_live_item, null);
                headerHolder.replayIcon = (ImageView) view.findViewById(R.id.imageView_play);
                headerHolder.statusView = (TextView) view.findViewById(R.id.liveState_top);
                headerHolder.titleView = (TextView) view.findViewById(R.id.textView_title);
                headerHolder.locationView = (TextView) view.findViewById(R.id.address);
                headerHolder.viewerCountView = (TextView) view.findViewById(R.id.textView_people);
                headerHolder.favoriteView = (TextView) view.findViewById(R.id.textView_fav);
                headerHolder.coverView = (XCRoundRectImageView) view.findViewById(R.id.imageView_big_snapshot);
                headerHolder.timeView = (TextView) view.findViewById(R.id.liveState);
                break;
            // Java matches the `default` label only when no other case fits, even though it is
            // listed before the negative cases. Types 1, 2 and any other non-negative value get
            // the user-row layout, while -1 and -2 still reach their own cases.
            default:
                view = inflater.inflate(R.layout.star_user_listview_item_view, null);
                headerHolder.circleAvatarView = (CircleImageView) view.findViewById(R.id.imageView_user);
                headerHolder.nicknameView = (TextView) view.findViewById(R.id.textView_name);
                headerHolder.actionIcon = (ImageView) view.findViewById(R.id.imageView_add_focus);
                headerHolder.actionContainer = (RelativeLayout) view.findViewById(R.id.relativeLayout_focus);
                headerHolder.favoriteView = (TextView) view.findViewById(R.id.textView_fav);
                headerHolder.signatureView = (TextView) view.findViewById(R.id.textView_comment);
                headerHolder.followersCountView = (TextView) view.findViewById(R.id.textView_fans);
                headerHolder.liveCountView = (TextView) view.findViewById(R.id.textView_broad);
                break;
            // The card's close view and follow button get listeners at inflation time.
            // `bindUserCard` later replaces the follow button's listener based on the relation
            // bits.
            case TYPE_USER_CARD: // -1
                view = inflater.inflate(R.layout.userinfo_item, null);
                headerHolder.nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
                headerHolder.usernameView = (TextView) view.findViewById(R.id.tv_username);
                headerHolder.avatarView = (ImageView) view.findViewById(R.id.iv_headshot);
                headerHolder.signatureView = (TextView) view.findViewById(R.id.tv_sign);
                headerHolder.closeView = (ImageView) view.findViewById(R.id.iv_report);
                headerHolder.closeView.setOnClickListener(new CallbackClickListener(this));
                headerHolder.favoriteCountView = (TextView) view.findViewById(R.id.tv_heartnum);
                headerHolder.followButton = (Button) view.findViewById(R.id.iv_follow_btn);
                headerHolder.followButton.setOnClickListener(new FollowButtonClickListener(this));
                break;
            // The tab bar caches three count views and three tab containers in `tabLayouts`, slots
            // 0 to 2.
            case TYPE_TAB_BAR: // -2
                view = inflater.inflate(R.layout.userinfo_tab, null);
                headerHolder.liveCountView = (TextView) view.findViewById(R.id.tv_livenum);
                headerHolder.friendsCountView = (TextView) view.findViewById(R.id.tv_followsnum);
                headerHolder.followersCountView = (TextView) view.findViewById(R.id.tv_fansnum);

                headerHolder.tabLayouts[0] = (RelativeLayout) view.findViewById(R.id.tab_live);
                headerHolder.tabLayouts[1] = (RelativeLayout) view.findViewById(R.id.tab_follows);
                headerHolder.tabLayouts[2] = (RelativeLayout) view.findViewById(R.id.tab_fans);
                // Marks the current tab as selected when the bar is first built. `tabType` must be
                // 0, 1 or 2 here.
                headerHolder.tabLayouts[tabType].setSelected(true);

                // Each tab gets its own listener built with this adapter and the holder, so a
                // click can reach both the adapter state and this bar's views.
                headerHolder.tabLayouts[0].setOnClickListener(new FirstTabClickListener(this, headerHolder));
                headerHolder.tabLayouts[1].setOnClickListener(new SecondTabClickListener(this, headerHolder));
                headerHolder.tabLayouts[2].setOnClickListener(new ThirdTabClickListener(this, headerHolder));
                break;
        }
        view.setTag(headerHolder);
        return view;
    }

    /**
     * Builds the same card row as the `TYPE_USER_CARD` branch of `createItemView`, except that it
     * neither records a view type nor sets the tag.
     */
    private View inflateUserCard(HeaderHolder headerHolder) {
        View convertView = inflater.inflate(R.layout.userinfo_item, null);
        headerHolder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
        headerHolder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
        headerHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_headshot);
        headerHolder.signatureView = (TextView) convertView.findViewById(R.id.tv_sign);
        headerHolder.closeView = (ImageView) convertView.findViewById(R.id.iv_report);
        headerHolder.closeView.setOnClickListener(new CallbackClickListener(this));
        headerHolder.favoriteCountView = (TextView) convertView.findViewById(R.id.tv_heartnum);
        headerHolder.followButton = (Button) convertView.findViewById(R.id.iv_follow_btn);
        headerHolder.followButton.setOnClickListener(new FollowButtonClickListener(this));
        return convertView;
    }

    /**
     * Builds the tab bar row like the `TYPE_TAB_BAR` branch of `createItemView`, including
     * selecting `tabLayouts[tabType]`. It does not set `tabIndex` or the tag.
     */
    private View inflateTabBar(HeaderHolder headerHolder) {
        View convertView = inflater.inflate(R.layout.userinfo_tab, null);
        headerHolder.liveCountView = (TextView) convertView.findViewById(R.id.tv_livenum);
        headerHolder.friendsCountView = (TextView) convertView.findViewById(R.id.tv_followsnum);
        headerHolder.followersCountView = (TextView) convertView.findViewById(R.id.tv_fansnum);

        headerHolder.tabLayouts[0] = (RelativeLayout) convertView.findViewById(R.id.tab_live);
        headerHolder.tabLayouts[1] = (RelativeLayout) convertView.findViewById(R.id.tab_follows);
        headerHolder.tabLayouts[2] = (RelativeLayout) convertView.findViewById(R.id.tab_fans);
        headerHolder.tabLayouts[tabType].setSelected(true);

        headerHolder.tabLayouts[0].setOnClickListener(new FirstTabClickListener(this, headerHolder));
        headerHolder.tabLayouts[1].setOnClickListener(new SecondTabClickListener(this, headerHolder));
        headerHolder.tabLayouts[2].setOnClickListener(new ThirdTabClickListener(this, headerHolder));
        return convertView;
    }

    /**
     * Same live-row lookup as the `TYPE_LIVE_ITEM` branch of `createItemView`, without tagging the
     * view.
     */
    private View inflateLiveItem(HeaderHolder headerHolder) {
        View convertView = inflater.inflate(R.layout.userinfo_live_item, null);
        headerHolder.replayIcon = (ImageView) convertView.findViewById(R.id.imageView_play);
        headerHolder.statusView = (TextView) convertView.findViewById(R.id.liveState_top);
        headerHolder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
        headerHolder.locationView = (TextView) convertView.findViewById(R.id.address);
        headerHolder.viewerCountView = (TextView) convertView.findViewById(R.id.textView_people);
        headerHolder.favoriteView = (TextView) convertView.findViewById(R.id.textView_fav);
        headerHolder.coverView = (XCRoundRectImageView) convertView.findViewById(R.id.imageView_big_snapshot);
        headerHolder.timeView = (TextView) convertView.findViewById(R.id.liveState);
        return convertView;
    }

    /**
     * Same user-row lookup as the default branch of `createItemView`, without tagging the view.
     */
    private View inflateUserItem(HeaderHolder headerHolder) {
        View convertView = inflater.inflate(R.layout.star_user_listview_item_view, null);
        headerHolder.circleAvatarView = (CircleImageView) convertView.findViewById(R.id.imageView_user);
        headerHolder.nicknameView = (TextView) convertView.findViewById(R.id.textView_name);
        headerHolder.actionIcon = (ImageView) convertView.findViewById(R.id.imageView_add_focus);
        headerHolder.actionContainer = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_focus);
        headerHolder.favoriteView = (TextView) convertView.findViewById(R.id.textView_fav);
        headerHolder.signatureView = (TextView) convertView.findViewById(R.id.textView_comment);
        headerHolder.followersCountView = (TextView) convertView.findViewById(R.id.textView_fans);
        headerHolder.liveCountView = (TextView) convertView.findViewById(R.id.textView_broad);
        return convertView;
    }

    /**
     * Fills the card with the avatar, nickname, account label, signature, favorite count and
     * follow button. The default avatar comes from the `user` field's gender, not the parameter,
     * although `getView` passes `user` for both.
     */
    private void bindUserCard(HeaderHolder headerHolder, UserInfo userInfo) {
        int defaultAvatar = 0;
        // Gender 1, 2 and 0 pick the three headshot drawables. Any other value leaves the
        // placeholder id at 0.
        if (user.gender == 1) {
            defaultAvatar = R.drawable.headshot_male;
        } else if (user.gender == 2) {
            defaultAvatar = R.drawable.headshot_female;
        } else if (user.gender == 0) {
            defaultAvatar = R.drawable.headshot_default;
        }

        ImageLoader.getInstance().display(headerHolder.avatarView, userInfo.avatar, defaultAvatar);
        // The nickname row is hidden when the text is empty or is the literal four-character
        // string "null", which can appear when a JSON null is read as text.
        if (!TextUtils.isEmpty(userInfo.nickname) && !userInfo.nickname.equals("null")) {
            headerHolder.nicknameView.setVisibility(View.VISIBLE);
            headerHolder.nicknameView.setText(userInfo.nickname);
        } else {
            headerHolder.nicknameView.setVisibility(View.GONE);
        }

        // The account name is shown after a fixed label prefix. It is concatenated
        // unconditionally, so a null `username` prints as the text "null".
        headerHolder.usernameView.setText("快看号:" + userInfo.username);

        if (TextUtils.isEmpty(userInfo.signature) || userInfo.signature.equals("null")) {
            headerHolder.signatureView.setText("");
        } else {
            headerHolder.signatureView.setText(userInfo.signature);
        }

        // The favorite count is printed with `%d`, so `userInfo.favoriteCount` must be an integer
        // type or `String.format` throws.
        headerHolder.favoriteCountView.setText(String.format("%d", userInfo.favoriteCount));

        // `relation` is read as bit flags. Bit 1 is checked first, so a value of 9 (1 plus 8)
        // shows the unfollow style rather than hiding the button.
        int relation = userInfo.relation;
        if ((relation & 1) == 1) {
            headerHolder.followButton.setBackgroundResource(R.drawable.unfollow_btn_shape);
            headerHolder.followButton.setText(context.getResources().getString(R.string.user_unfollow));
            headerHolder.followButton.setOnClickListener(new UserFocusClickListener(this, userInfo));
        } else if ((relation & 8) == 8) {
            headerHolder.followButton.setVisibility(View.GONE);
        } else {
            headerHolder.followButton.setBackgroundResource(R.drawable.follow_btn_shape);
            headerHolder.followButton.setText(context.getResources().getString(R.string.user_follow));
            headerHolder.followButton.setOnClickListener(new FollowActionClickListener(this));
        }

        // The viewer's own card hides both the close view and the follow button, whatever the
        // relation bits said above.
        if (userInfo.uid == DataManager.getInstance().getUserId()) {
            headerHolder.closeView.setVisibility(View.GONE);
            headerHolder.followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the live count capped as "99+" when above 99 (150 becomes "99+", 42 stays "42"), and
     * passes the friend and follower counts through `TimeFormatUtil.formatCount`. A null user
     * skips the counts but still fixes the tab selection.
     */
    private void bindTabCounts(HeaderHolder headerHolder, UserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.liveCount > 99) {
                headerHolder.liveCountView.setText(String.format("%s", "99+"));
            } else {
                headerHolder.liveCountView.setText(String.format("%d", userInfo.liveCount));
            }
            headerHolder.friendsCountView.setText(TimeFormatUtil.formatCount(userInfo.friendsCount));
            headerHolder.followersCountView.setText(TimeFormatUtil.formatCount(userInfo.followersCount));
        }

        // If tab 0 is currently marked selected, it is cleared and `tabLayouts[tabType]` is
        // selected. With `tabType` 0 that re-selects tab 0; with `tabType` 2 the highlight moves
        // from the first tab to the third. If tab 0 is not selected, nothing changes.
        RelativeLayout[] tabLayouts = headerHolder.tabLayouts;
        if (tabLayouts.length > 0) {
            RelativeLayout tabLayout = tabLayouts[0];
            if (tabLayout.isSelected()) {
                tabLayout.setSelected(false);
                headerHolder.tabLayouts[tabType].setSelected(true);
            }
        }
    }

    /**
     * Loads only the card avatar, with the same gender-based default as `bindUserCard`, read from
     * the `user` field.
     */
    private void bindLevelIcon(HeaderHolder headerHolder, UserInfo userInfo) {
        int resId = 0;
        if (user.gender == 1) {
            resId = R.drawable.headshot_male;
        } else if (user.gender == 2) {
            resId = R.drawable.headshot_female;
        } else if (user.gender == 0) {
            resId = R.drawable.headshot_default;
        }

        ImageLoader.getInstance().display(headerHolder.avatarView, userInfo.avatar, resId);
    }

    /**
     * The nickname and account-label part of `bindUserCard` on its own. It is static, so it needs
     * only the holder's card views.
     */
    private static void bindNickname(HeaderHolder headerHolder, UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.nickname) && !userInfo.nickname.equals("null")) {
            headerHolder.nicknameView.setVisibility(View.VISIBLE);
            headerHolder.nicknameView.setText(userInfo.nickname);
        } else {
            headerHolder.nicknameView.setVisibility(View.GONE);
        }
        headerHolder.usernameView.setText("快看号:" + userInfo.username);
    }

    /**
     * Sets the signature, blanking empty or literal "null" text, and also the favorite count on
     * the card holder.
     */
    private static void bindSignature(HeaderHolder headerHolder, UserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.signature) || userInfo.signature.equals("null")) {
            headerHolder.signatureView.setText("");
        } else {
            headerHolder.signatureView.setText(userInfo.signature);
        }
        headerHolder.favoriteCountView.setText(String.format("%d", userInfo.favoriteCount));
    }

    /**
     * The count part of `bindTabCounts`, with the same 99+ cap, without touching tab selection.
     */
    private static void bindCounts(HeaderHolder headerHolder, UserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.liveCount > 99) {
                headerHolder.liveCountView.setText(String.format("%s", "99+"));
            } else {
                headerHolder.liveCountView.setText(String.format("%d", userInfo.liveCount));
            }
            headerHolder.friendsCountView.setText(TimeFormatUtil.formatCount(userInfo.friendsCount));
            headerHolder.followersCountView.setText(TimeFormatUtil.formatCount(userInfo.followersCount));
        }
    }

    /**
     * The follow-button part of `bindUserCard`: bit 1 shows unfollow, else bit 8 hides, else
     * follow. It hides the close view and button for the viewer's own profile.
     */
    private void bindFollowButton(HeaderHolder headerHolder, UserInfo userInfo) {
        int relation = userInfo.relation;
        if ((relation & 1) == 1) {
            headerHolder.followButton.setBackgroundResource(R.drawable.unfollow_btn_shape);
            headerHolder.followButton.setText(context.getResources().getString(R.string.user_unfollow));
            headerHolder.followButton.setOnClickListener(new UserFocusClickListener(this, userInfo));
        } else if ((relation & 8) == 8) {
            headerHolder.followButton.setVisibility(View.GONE);
        } else {
            headerHolder.followButton.setBackgroundResource(R.drawable.follow_btn_shape);
            headerHolder.followButton.setText(context.getResources().getString(R.string.user_follow));
            headerHolder.followButton.setOnClickListener(new FollowActionClickListener(this));
        }

        if (userInfo.uid == DataManager.getInstance().getUserId()) {
            headerHolder.closeView.setVisibility(View.GONE);
            headerHolder.followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a live row in one of two modes chosen by `endedAt`. A zero `endedAt` means the session
     * is still running and shows a live badge, relative start time and online count. Otherwise it
     * shows an ended or replay state, total duration and accumulated viewer count. Title, location
     * and cover are set in both modes.
     */
    private static void bindLiveItem(HeaderHolder headerHolder, LiveSessionInfo liveSessionInfo) {
        if (liveSessionInfo.endedAt == 0) {
            // `flag` 2 selects the link-mic badge text and background; every other flag value gets
            // the orange live badge.
            if (liveSessionInfo.flag == 2) {
                headerHolder.statusView.setVisibility(View.VISIBLE);
                headerHolder.statusView.setText("连麦直播");
                headerHolder.statusView.setTextColor(-1);
                headerHolder.statusView.setBackgroundResource(R.drawable.textview_linkmic_bg);
            } else {
                headerHolder.statusView.setVisibility(View.VISIBLE);
                headerHolder.statusView.setText("LIVE");
                headerHolder.statusView.setTextColor(-1);
                headerHolder.statusView.setBackgroundResource(R.drawable.textview_orange_bg);
            }

            // Times are compared in epoch seconds, so `createdAt` must be in seconds. This repeats
            // `formatRelativeTime` inline.
            int currentTime = (int) (System.currentTimeMillis() / 1000L);
            int diff = currentTime - liveSessionInfo.createdAt;
            TextView textView = headerHolder.timeView;
            StringBuilder builder = new StringBuilder();
            // For example, 5400 s becomes 90 minutes, then 1 hour with 30 minutes left over, so
            // the label shows 1 plus the hours-ago suffix. Under one minute, or a `createdAt` in
            // the future, falls through to the just-now text.
            diff /= 60;
            int hours = diff / 60;
            if (hours > 0) {
                diff %= 60;
            }
            int days = hours / 24;
            if (days > 0) {
                hours %= 24;
            }
            String relativeTime;
            if (days > 0) {
                relativeTime = builder.append(days).append("天前").toString();
            } else if (hours > 0) {
                relativeTime = builder.append(hours).append("小时前").toString();
            } else if (diff > 0) {
                relativeTime = builder.append(diff).append("分钟前").toString();
            } else {
                relativeTime = "刚刚";
            }
            textView.setText(relativeTime);
            // The background is cleared because a recycled row may still carry a badge background
            // from an earlier bind.
            headerHolder.timeView.setBackgroundDrawable(null);
            // The time text color depends on whether the layout has a cover image view: white (-1)
            // with a cover, otherwise the other fixed color.
            if (headerHolder.coverView != null) {
                headerHolder.timeView.setTextColor(-1);
            } else {
                headerHolder.timeView.setTextColor(-6312522);
            }

            // Running sessions never show the replay icon. The icon is set explicitly each time
            // because recycled rows may have it visible.
            headerHolder.replayIcon.setVisibility(View.GONE);
            headerHolder.viewerCountView.setText(String.valueOf(liveSessionInfo.onlineCount));
            String formattedFavorites = TimeFormatUtil.formatCount(liveSessionInfo.favoriteCount);
            headerHolder.favoriteView.setText(formattedFavorites);
        } else {
            // Duration in seconds, shown through `formatDuration`. For example, `createdAt` 1000
            // and `endedAt` 4725 give 3725 s.
            int duration = liveSessionInfo.endedAt - liveSessionInfo.createdAt;
            // With a cover view, `videoState` 0 shows the ended label without the replay icon, and
            // any other value shows the green replay badge with the icon.
            if (headerHolder.coverView != null) {
                if (liveSessionInfo.videoState == 0) {
                    headerHolder.statusView.setVisibility(View.VISIBLE);
                    headerHolder.statusView.setText("已结束");
                    headerHolder.statusView.setTextColor(-6312522);
                    headerHolder.statusView.setBackgroundDrawable(null);
                    headerHolder.replayIcon.setVisibility(View.GONE);
                } else {
                    headerHolder.statusView.setVisibility(View.VISIBLE);
                    headerHolder.statusView.setText("REPLAY");
                    headerHolder.statusView.setTextColor(-1);
                    headerHolder.statusView.setBackgroundResource(R.drawable.textview_green_bg);
                    headerHolder.replayIcon.setVisibility(View.VISIBLE);
                }
                headerHolder.timeView.setText(formatDuration(duration));
            } else {
                // Without a cover view the badge is hidden and the duration moves into the time
                // view, with the replay icon shown.
                headerHolder.statusView.setVisibility(View.GONE);
                headerHolder.timeView.setVisibility(View.VISIBLE);
                headerHolder.timeView.setText(formatDuration(duration));
                headerHolder.timeView.setTextColor(-6312522);
                headerHolder.timeView.setBackgroundDrawable(null);
                headerHolder.replayIcon.setVisibility(View.VISIBLE);
            }

            // Finished sessions show `addupCount` where live ones show `onlineCount`.
            headerHolder.viewerCountView.setText(String.valueOf(liveSessionInfo.addupCount));
            String formattedFavorites = TimeFormatUtil.formatCount(liveSessionInfo.favoriteCount);
            headerHolder.favoriteView.setText(formattedFavorites);
        }

        headerHolder.titleView.setText(liveSessionInfo.title);
        // A missing location, an empty description, or either of the two placeholder texts is
        // replaced by a fixed fallback place name.
        if (liveSessionInfo.location != null) {
            if (liveSessionInfo.location.desc == null || liveSessionInfo.location.desc.equals("") ||
                    liveSessionInfo.location.desc.equals("不公开") || liveSessionInfo.location.desc.equals("正在获取位置...")) {
                headerHolder.locationView.setText("火星");
            } else {
                headerHolder.locationView.setText(liveSessionInfo.location.desc);
            }
        } else {
            headerHolder.locationView.setText("火星");
        }

        ImageLoader.getInstance().display(headerHolder.coverView, liveSessionInfo.snapshot, R.drawable.discovery_big_snapshot);
        // Stores the session's `sid` in the holder field named `userId`.
        headerHolder.userId = liveSessionInfo.sid;
    }

    /**
     * Fills a followed or fan row. The nickname falls back to the username when empty or literal
     * "null". The avatar default is chosen from this row user's own gender. The follow action area
     * is hidden for the viewer's own entry.
     */
    private void bindUserItem(HeaderHolder headerHolder, UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.nickname) && !userInfo.nickname.equals("null")) {
            headerHolder.nicknameView.setText(userInfo.nickname);
        } else {
            headerHolder.nicknameView.setText(userInfo.username);
        }

        headerHolder.favoriteView.setText(TimeFormatUtil.formatCount(userInfo.favoriteCount));
        // Unlike the card, the signature is set as-is, with no empty or "null" filtering.
        headerHolder.signatureView.setText(userInfo.signature);

        int defaultAvatar = 0;
        if (userInfo.gender == 1) {
            defaultAvatar = R.drawable.headshot_male;
        } else if (userInfo.gender == 2) {
            defaultAvatar = R.drawable.headshot_female;
        } else if (userInfo.gender == 0) {
            defaultAvatar = R.drawable.headshot_default;
        }

        ImageLoader.getInstance().display(headerHolder.circleAvatarView, userInfo.avatar, defaultAvatar);
        headerHolder.liveCountView.setText(String.valueOf(userInfo.liveCount));
        headerHolder.followersCountView.setText(String.valueOf(userInfo.followersCount));

        // The id handed to the click listeners is narrowed to `int`, so only the low 32 bits of
        // `uid` are kept. The self-check below still compares the full `long` values.
        int uid = (int) userInfo.uid;
        // Uses `DataManager.getUser()` here, while the card compares against `getUserId()`. A null
        // current user would throw.
        if (DataManager.getInstance().getUser().uid == userInfo.uid) {
            headerHolder.actionContainer.setVisibility(View.GONE);
        } else {
            headerHolder.actionContainer.setVisibility(View.VISIBLE);
        }

        int relation = userInfo.relation;
        // Same bit rule as the card: bit 1 shows the unfollow action, bit 8 alone hides the icon,
        // otherwise a follow action is shown. In the follow and unfollow cases the container is
        // made clickable first, so the listener is always attached.
        headerHolder.actionIcon.setVisibility(View.VISIBLE);
        if ((relation & 1) == 1) {
            headerHolder.actionIcon.setImageResource(R.drawable.follow_success);
            headerHolder.actionContainer.setClickable(true);
            if (headerHolder.actionContainer.isClickable()) {
                headerHolder.actionContainer.setOnClickListener(new CancelFocusClickListener(this, uid));
            }
        } else if ((relation & 8) == 8) {
            // Clearing the listener stops a recycled row from keeping the follow or unfollow
            // action of the row it last showed.
            headerHolder.actionIcon.setVisibility(View.GONE);
            headerHolder.actionContainer.setOnClickListener(null);
        } else {
            headerHolder.actionIcon.setImageResource(R.drawable.add_focus);
            headerHolder.actionContainer.setClickable(true);
            if (headerHolder.actionContainer.isClickable()) {
                headerHolder.actionContainer.setOnClickListener(new FocusClickListener(this, uid));
            }
        }
    }

    /**
     * Attaches a follow listener only when the container is already clickable. Unlike
     * `bindUserItem`, it never makes the container clickable itself.
     */
    private void setFollowClick(HeaderHolder headerHolder, long userId) {
        if (headerHolder.actionContainer.isClickable()) {
            headerHolder.actionContainer.setOnClickListener(new FocusClickListener(this, userId));
        }
    }

    /**
     * Same as `setFollowClick` but attaches the unfollow listener, again only if the container is
     * already clickable.
     */
    private void setUnfollowClick(HeaderHolder headerHolder, long userId) {
        if (headerHolder.actionContainer.isClickable()) {
            headerHolder.actionContainer.setOnClickListener(new CancelFocusClickListener(this, userId));
        }
    }

    /**
     * Sends a follow request for `uid` to the "/user/follow" endpoint on the application's shared
     * request queue. The reply goes to `FollowResponseListener3` and failures to
     * `FollowErrorListener`, both built with this adapter.
     */
    void followUser(long uid) {
        FollowResponseListener3 followResponseListener = new FollowResponseListener3(this);
        FollowErrorListener followErrorListener = new FollowErrorListener(this);
        RequestParams params = new RequestParams();
        // The request carries the cached account under "ticket" and the target id as a decimal
        // string under "uid".
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("uid", "" + uid);
        // The instance is fetched and discarded before the static `getUrl` call.
        ApiConfig.getInstance();
        com.yy.wwbase.volley.request.JsonRequest request = new com.yy.wwbase.volley.request.JsonRequest(1, ApiConfig.getUrl("/user/follow"), params, followResponseListener, followErrorListener);
        WeWatchApplication.getInstance().gRequestQueue.add(request);
    }

    /**
     * A zero `result_code` counts as success; `optInt` also returns 0 when the key is missing. On
     * success the "target" user JSON replaces the header user if its uid matches, or else the
     * first matching entry in `followedUsers` and then in `fansUsers`. Any other code is logged
     * and passed to `ApiErrorHandler`.
     */
    void onFollowResponse(JSONObject jsonObject) {
        int resultCode = jsonObject.optInt("result_code");
        // `result_desc` is read and its value discarded.
        jsonObject.optString("result_desc");
        if (resultCode == 0) {
            Logger.info("WW", "follow user successfully!");
            // An empty or missing "target" leaves all data unchanged and triggers no redraw.
            String targetJson = jsonObject.optString("target");
            if (!TextUtils.isEmpty(targetJson)) {
                UserInfo updatedUser = new UserInfo(targetJson);
                // A user different from the header can appear in both lists, so both are searched.
                // The followed loop breaks at its first match, and the fans loop returns at its
                // first match, after a redraw.
                if (user.uid != updatedUser.uid) {
                    int i;
                    for (i = 0; i < followedUsers.size(); ++i) {
                        if (followedUsers.get(i).uid == updatedUser.uid) {
                            followedUsers.set(i, updatedUser);
                            notifyDataSetChanged();
                            break;
                        }
                    }

                    for (i = 0; i < fansUsers.size(); ++i) {
                        if (fansUsers.get(i).uid == updatedUser.uid) {
                            fansUsers.set(i, updatedUser);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    // `setUser` also reports the new user to the callback before the redraw.
                    setUser(updatedUser);
                    notifyDataSetChanged();
                }
            }
        } else {
            // Any non-zero code ends here, and the error display receives the raw code with a null
            // third argument.
            Logger.info("WW", "follow user failed! already followed.");
            ApiErrorHandler.getInstance().showError(context, resultCode, null);
        }
    }

    /**
     * Delegates the unfollow request to `ServerApi`, with listeners bound to this adapter.
     */
    void unfollowUser(long uid) {
        ServerApi.unfollowUserRequest(uid, new UnfollowResponseListener3(this), new UnfollowErrorListener3(this));
    }

    /**
     * Mirrors `onFollowResponse`: success when `result_code` is 0 or missing. It writes the
     * returned "target" user into the header or the first matching entries of both lists, then
     * redraws.
     */
    void onUnfollowResponse(JSONObject jsonObject) {
        int resultCode = jsonObject.optInt("result_code");
        jsonObject.optString("result_desc");
        if (resultCode == 0) {
            Logger.info("WW", "unfollow user successfully!");
            String targetJson = jsonObject.optString("target");
            if (!TextUtils.isEmpty(targetJson)) {
                UserInfo updatedUser = new UserInfo(targetJson);
                // As in the follow handler, both lists are checked because one uid may be both
                // followed and a fan.
                if (user.uid != updatedUser.uid) {
                    int i;
                    for (i = 0; i < followedUsers.size(); ++i) {
                        if (followedUsers.get(i).uid == updatedUser.uid) {
                            followedUsers.set(i, updatedUser);
                            notifyDataSetChanged();
                            break;
                        }
                    }

                    for (i = 0; i < fansUsers.size(); ++i) {
                        if (fansUsers.get(i).uid == updatedUser.uid) {
                            fansUsers.set(i, updatedUser);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    setUser(updatedUser);
                    notifyDataSetChanged();
                }
            }
        } else {
            Logger.info("WW", "follow user failed! already followed.");
            ApiErrorHandler.getInstance().showError(context, resultCode, null);
        }
    }

    /**
     * Sets the follow icon and listener from the relation bits. Only the follow branch forces the
     * container clickable; the unfollow branch attaches its listener only if the container was
     * already clickable. The bit-8 branch leaves any earlier listener in place.
     */
    private void bindActionIcon(int relation, long uid, HeaderHolder headerHolder) {
        if ((relation & 1) == 1) {
            headerHolder.actionIcon.setImageResource(R.drawable.follow_success);
            if (headerHolder.actionContainer.isClickable()) {
                headerHolder.actionContainer.setOnClickListener(new CancelFocusClickListener(this, uid));
            }
        } else if ((relation & 8) == 8) {
            headerHolder.actionIcon.setVisibility(View.GONE);
        } else {
            headerHolder.actionIcon.setImageResource(R.drawable.add_focus);
            headerHolder.actionContainer.setClickable(true);
            if (headerHolder.actionContainer.isClickable()) {
                headerHolder.actionContainer.setOnClickListener(new FocusClickListener(this, uid));
            }
        }
    }

    /**
     * Same behaviour as `bindActionIcon`, with the holder and uid parameters in a different order.
     */
    private void bindActionIconAlt(int relation, HeaderHolder headerHolder, long uid) {
        if ((relation & 1) == 1) {
            headerHolder.actionIcon.setImageResource(R.drawable.follow_success);
            if (headerHolder.actionContainer.isClickable()) {
                headerHolder.actionContainer.setOnClickListener(new CancelFocusClickListener(this, uid));
            }
        } else if ((relation & 8) == 8) {
            headerHolder.actionIcon.setVisibility(View.GONE);
        } else {
            headerHolder.actionIcon.setImageResource(R.drawable.add_focus);
            headerHolder.actionContainer.setClickable(true);
            if (headerHolder.actionContainer.isClickable()) {
                headerHolder.actionContainer.setOnClickListener(new FocusClickListener(this, uid));
            }
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, each zero-padded to two digits with a
     * unit suffix. For example, 3725 s gives 62 minutes and 5 s, then 1 hour and 2 minutes, shown
     * as 01 hours, 02 minutes, 05 seconds. Negative input gives negative parts.
     */
    private static String formatDuration(int seconds) {
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        int hours = minutes / 60;
        // Minutes are reduced modulo 60 only when at least an hour exists. Below an hour the
        // minute value is already under 60.
        if (hours > 0) {
            minutes %= 60;
        }
        int days = hours / 24;
        if (days > 0) {
            hours %= 24;
        }

        StringBuffer buffer = new StringBuffer();
        if (days > 0) {
            buffer.append(String.format("%02d", days) + "天");
        }
        // Hours print when non-zero or when days were printed. For example, 86460 s shows 01 days,
        // 00 hours, 01 minutes, 00 seconds.
        if (hours > 0 || buffer.length() > 0) {
            buffer.append(String.format("%02d", hours) + "小时");
        }
        // Minutes and seconds are always printed, so 0 s becomes 00 minutes 00 seconds.
        buffer.append(String.format("%02d", minutes) + "分");
        buffer.append(String.format("%02d", remainingSeconds) + "秒");
        return buffer.toString();
    }

    /**
     * Returns only the largest non-zero unit of elapsed time. For example, 200 s gives 3 minutes
     * ago, 7200 s gives 2 hours ago, and 90000 s gives 1 day ago. Anything under 60 s, including
     * negative input, gives the just-now text.
     */
    private static String formatRelativeTime(int elapsedSeconds) {
        elapsedSeconds /= 60;
        int hours = elapsedSeconds / 60;
        if (hours > 0) {
            elapsedSeconds %= 60;
        }
        int days = hours / 24;
        if (days > 0) {
            hours %= 24;
        }

        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            return builder.append(days).append("天前").toString();
        } else if (hours > 0) {
            return builder.append(hours).append("小时前").toString();
        } else if (elapsedSeconds > 0) {
            return builder.append(elapsedSeconds).append("分钟前").toString();
        } else {
            return "刚刚";
        }
    }

    /**
     * Replaces the listener that `setUser` reports to.
     */
    private void setCallback(FollowActionListener callback) {
        this.callback = callback;
    }
}
