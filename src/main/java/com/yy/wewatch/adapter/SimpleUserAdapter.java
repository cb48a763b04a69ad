/*
 * Draws a compact user list where each row shows an avatar, a display name and the follower count,
 * built from a UserInfo list held by reference. Rows are recycled through a SimpleUserHolder
 * stored as the view tag. The constructor is private, so only code inside this class can create an
 * instance.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StringUtils;

import java.util.ArrayList;

public final class SimpleUserAdapter extends BaseAdapter
{
private Context context = null;
private ArrayList<UserInfo> users = null;
private LayoutInflater inflater = null;

private SimpleUserAdapter(Context paramContext, ArrayList<UserInfo> paramArrayList)
{
this.context = paramContext;
this.users = paramArrayList;
this.inflater = LayoutInflater.from(this.context);
}

public final int getCount() {
return this.users.size();
}

public final Object getItem(int paramInt) {
return this.users.get(paramInt);
}

public final long getItemId(int paramInt) {
return paramInt;
}

public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
SimpleUserHolder localSimpleUserHolder;
// Inflate and cache the three child views on first use; a recycled view already carries its holder
// as the tag.
if (paramView == null) {
localSimpleUserHolder = new SimpleUserHolder(this, (byte) 0);
paramView = this.inflater.inflate(R.layout.userinfo_view, null);
localSimpleUserHolder.avatar = ((CircleImageView)paramView.findViewById(R.id.imageView1));
localSimpleUserHolder.nameView = ((TextView)paramView.findViewById(R.id.textView1));
localSimpleUserHolder.countView = ((TextView)paramView.findViewById(R.id.textView2));

paramView.setTag(localSimpleUserHolder);
}
else {
localSimpleUserHolder = (SimpleUserHolder)paramView.getTag();
}

UserInfo localUserInfo = (UserInfo)getItem(paramInt);

// Nickname is used unless it is empty or the text "null"; otherwise username is shown.
String str = !TextUtils.isEmpty(localUserInfo.nickname)&&!localUserInfo.nickname.equals("null") ? localUserInfo.nickname : localUserInfo.username;

// shortened names are marked with an ellipsis
if (StringUtils.containsSpecialChar(str))
{
String truncated = StringUtils.truncateByType(str, 1);
str = !truncated.equals(str) ? truncated + "..." : truncated;
}

localSimpleUserHolder.nameView.setText(str);

// Gender 1, 2 and 0 pick placeholder drawables; other values pass 0 to ImageLoader as the
// fallback.
int i = 0;
if (localUserInfo.gender == 1) { i = R.drawable.headshot_male; }
else if (localUserInfo.gender == 2) { i = R.drawable.headshot_female; }
else if (localUserInfo.gender == 0) { i = R.drawable.headshot_default;
}
ImageLoader.getInstance().display(localSimpleUserHolder.avatar, localUserInfo.avatar, i);
// Shows the raw count via String.valueOf, without the formatCount step FollowUserAdapter applies.
localSimpleUserHolder.countView.setText(String.valueOf(localUserInfo.followersCount));
return paramView;
}
}
