/*
 * Draws one row per user with avatar, display name, counts and a follow or unfollow button, backed
 * by the UserInfo list the caller passes in. Row buttons start server requests through
 * FollowClickListener3 or UnfollowClickListener2; their reply handlers read this adapter's
 * package-visible users and context fields, replace the matching user with the server's copy and
 * call notifyDataSetChanged, which makes getView redraw that row.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.login.TimeFormatUtil;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowUserAdapter extends BaseAdapter
{
Context context = null;
private int mode;
/**
 * Stores the caller's list reference as given, so changes made here and by the caller are seen by
 * both.
 */
ArrayList<UserInfo> users = null;
private LayoutInflater inflater = null;

public FollowUserAdapter(Context paramContext, ArrayList<UserInfo> paramArrayList)
{
this.context = paramContext;
this.users = paramArrayList;
this.inflater = LayoutInflater.from(this.context);
}

private void setMode(int paramInt) {
this.mode = paramInt;
}

public final int getCount() {
return this.users.size();
}

public final Object getItem(int paramInt) {
return this.users.get(paramInt);
}

/**
 * Row ids are just positions, so an id does not stay with a user if the list order changes.
 */
public final long getItemId(int paramInt) {
return paramInt;
}

public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
FollowViewHolder localFollowViewHolder;
// A null convertView means a fresh row: inflate it and cache the child views in a holder stored as
// the view's tag; recycled rows reuse that holder and skip findViewById.
if (paramView == null) {
localFollowViewHolder = new FollowViewHolder(this, (byte) 0);
paramView = this.inflater.inflate(R.layout.star_user_listview_item_view, null);
localFollowViewHolder.avatar = ((CircleImageView)paramView.findViewById(R.id.imageView_user));
localFollowViewHolder.nicknameView = ((TextView)paramView.findViewById(R.id.textView_name));
localFollowViewHolder.followersView = ((TextView)paramView.findViewById(R.id.textView_comment));
localFollowViewHolder.fansView = ((TextView)paramView.findViewById(R.id.textView_fans));
localFollowViewHolder.countView = ((TextView)paramView.findViewById(R.id.textView_fav));
localFollowViewHolder.scoreView = ((TextView)paramView.findViewById(R.id.textView_broad));
localFollowViewHolder.actionIcon = ((ImageView)paramView.findViewById(R.id.imageView_add_focus));
localFollowViewHolder.actionLayout = ((RelativeLayout)paramView.findViewById(R.id.relativeLayout_focus));

paramView.setTag(localFollowViewHolder);
}
else {
localFollowViewHolder = (FollowViewHolder)paramView.getTag();
}

UserInfo localUserInfo = (UserInfo)getItem(paramInt);

// Falls back to username when nickname is empty or the literal text "null".
String str = !TextUtils.isEmpty(localUserInfo.nickname)&&!localUserInfo.nickname.equals("null") ? localUserInfo.nickname : localUserInfo.username;

// shortened names are marked with an ellipsis
if (StringUtils.containsSpecialChar(str))
{
// Only names for which containsSpecialChar is true reach truncation; other names are shown whole.
String truncated = StringUtils.truncateByType(str, 1);
str = !truncated.equals(str) ? truncated + "..." : truncated;
}

localFollowViewHolder.nicknameView.setText(str);

// Gender 1, 2 and 0 choose the male, female and default placeholder drawables; any other value
// leaves 0 as the fallback resource passed to ImageLoader.
int i = 0;
if (localUserInfo.gender == 1) { i = R.drawable.headshot_male; }
else if (localUserInfo.gender == 2) { i = R.drawable.headshot_female; }
else if (localUserInfo.gender == 0) { i = R.drawable.headshot_default;
}
ImageLoader.getInstance().display(localFollowViewHolder.avatar, localUserInfo.avatar, i);

// followersView gets the signature text, fansView and countView get formatted follower and
// favorite counts, and scoreView gets liveCount as a plain number.
localFollowViewHolder.followersView.setText(localUserInfo.signature);
localFollowViewHolder.fansView.setText(TimeFormatUtil.formatCount(localUserInfo.followersCount));
localFollowViewHolder.countView.setText(TimeFormatUtil.formatCount(localUserInfo.favoriteCount));
localFollowViewHolder.scoreView.setText(String.valueOf(localUserInfo.liveCount));
// The current user's own row hides the action button; each branch sets visibility explicitly
// because a recycled row still carries the previous row's state.
if (DataManager.getInstance().getUser().uid == localUserInfo.uid)
{
localFollowViewHolder.actionLayout.setVisibility(View.GONE);
}
else
{
int j = localUserInfo.relation;
long l = localUserInfo.uid;

// relation is read as bits: 0x1 is tested first and gives the unfollow button, otherwise 0x8 hides
// the button, otherwise a follow button shows. Example: relation 9 has both bits and gets
// unfollow; 8 is hidden; 0 or 2 gets follow.
if ((j & 0x1) == 1) {
localFollowViewHolder.actionIcon.setImageResource(R.drawable.follow_success);
localFollowViewHolder.actionLayout.setVisibility(View.VISIBLE);
// A new listener is attached on every bind so the uid matches the user now shown, not the one the
// recycled row held before.
localFollowViewHolder.actionLayout.setOnClickListener(new UnfollowClickListener2(this, l));
} else {
if ((j & 0x8) == 8) {
localFollowViewHolder.actionLayout.setVisibility(View.GONE);
} else {
localFollowViewHolder.actionLayout.setVisibility(View.VISIBLE);
localFollowViewHolder.actionIcon.setImageResource(R.drawable.add_focus);
localFollowViewHolder.actionLayout.setOnClickListener(new FollowClickListener3(this, l));
}
}
}
return paramView;
}

/**
 * Applies the same relation bit rules as getView to a given holder and uid.
 */
private void bindActionIcon(int paramInt, FollowViewHolder paramFollowViewHolder, long paramLong) {
if ((paramInt & 0x1) == 1) {
paramFollowViewHolder.actionIcon.setImageResource(R.drawable.follow_success);
paramFollowViewHolder.actionLayout.setVisibility(View.VISIBLE);
paramFollowViewHolder.actionLayout.setOnClickListener(new UnfollowClickListener2(this, paramLong));
} else {
if ((paramInt & 0x8) == 8) {
paramFollowViewHolder.actionLayout.setVisibility(View.GONE);
} else {
paramFollowViewHolder.actionLayout.setVisibility(View.VISIBLE);
paramFollowViewHolder.actionIcon.setImageResource(R.drawable.add_focus);
paramFollowViewHolder.actionLayout.setOnClickListener(new FollowClickListener3(this, paramLong));
}
}
}

private void bindFocusListener(FollowViewHolder paramFollowViewHolder, long paramLong)
{
paramFollowViewHolder.actionLayout.setOnClickListener(new FollowClickListener3(this, paramLong));
}

/**
 * Sends a follow request whose reply FollowCallback applies to this adapter.
 */
private void addFocus(long paramLong) {
ServerApi.followUser(paramLong, new FollowCallback(this));
}

/**
 * Result code 0, or no code at all since optInt defaults to 0, replaces the first user with the
 * returned uid and redraws; any other code goes to ApiErrorHandler, and a JSON parse error is only
 * logged.
 */
private void handleFollowResponse(String paramString)
{
try
{
JSONObject localJSONObject = new JSONObject(paramString);
int i = localJSONObject.optInt("result_code");
localJSONObject.optString("result_desc");
if (i == 0)
{
Logger.info("WW", "follow user successfully!" + paramString);
UserInfo localUserInfo2 = new UserInfo(localJSONObject.optString("target"));
for (int j = 0; j < this.users.size(); j++)
if (this.users.get(j).uid == localUserInfo2.uid) {
this.users.set(j, localUserInfo2);
 notifyDataSetChanged();
return;
}
return;
}
Logger.info("WW", "follow user failed! already followed.");
ApiErrorHandler.getInstance().showError(this.context, i, null);
}
catch (JSONException localJSONException) {
localJSONException.printStackTrace();
Logger.error("WW", "FollowUser responsebody json unmarshall exception " + localJSONException.toString()); }
}

/**
 * Unfollow request whose replies go to FollowListUnfollowListener and
 * FollowListUnfollowErrorListener.
 */
private void unfollow(long paramLong) {
ServerApi.unfollowUserRequest(paramLong, new FollowListUnfollowListener(this), new FollowListUnfollowErrorListener(this));
}

/**
 * On code 0 a non-empty target replaces its matching user; an empty target changes nothing, and a
 * non-zero code is shown as an error.
 */
private void handleUnfollowResponse(JSONObject paramJSONObject)
{
int i = paramJSONObject.optInt("result_code");
paramJSONObject.optString("result_desc");
if (i == 0)
{
Logger.info("WW", "unfollow user successfully!");
String str1 = paramJSONObject.optString("target");
if (!TextUtils.isEmpty(str1))
{
UserInfo localUserInfo = new UserInfo(str1);
for (int j = 0; j < this.users.size(); j++)
if (this.users.get(j).uid == localUserInfo.uid) {
this.users.set(j, localUserInfo);
 notifyDataSetChanged();
return;
}
}
}
else
{
Logger.info("WW", "follow user failed! already followed.");
ApiErrorHandler.getInstance().showError(this.context, i, null);
}
}
}
