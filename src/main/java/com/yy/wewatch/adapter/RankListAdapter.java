/*
 * RecyclerView adapter for a ranking list held in userList. Position 0 uses the top-user layout;
 * every later position is a ranked row with a badge or number, name, avatar, counts and a follow
 * control. Follow and unfollow go through ServerApi. Their reply handlers build a UserInfo from
 * the reply's "target" JSON, replace the row with the same uid in userList and refresh only that
 * row. The static methods that take the adapter as their first argument mirror the instance fields
 * and methods.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.login.TimeFormatUtil;
import com.yy.wwbase.util.Logger;

public final class RankListAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>
{
  public static final int TYPE_FOOTER = 2;
  public static final int TYPE_RANK_USER = 1;
  public static final int TYPE_TOP_USER_COUNT = 0;
  /**
   * Written and read only through the static helpers below.
   */
  int totalCount;
  public RankSelectionListener followListener;
  boolean followed = false;
  /**
   * Set together with the list by setData.
   */
  public int currentRank = 0;
  /**
   * Stays null until data is set; getItemCount then reports 0.
   */
  public ArrayList<UserInfo> userList = null;
  Context context = null;

  /**
   * Setter that returns the value it stored, so it can be used inside an expression; setFollowed
   * and setCurrentRank work the same way.
   */
  private static int setTotalCount(RankListAdapter paramRankListAdapter, int paramInt)
  {
    paramRankListAdapter.totalCount = paramInt;
    return paramInt;
  }

  private static Context getContext(RankListAdapter paramRankListAdapter)
  {
    return paramRankListAdapter.context;
  }

  /**
   * Sends an unfollow request; success goes to UnfollowResponseListener and errors go to
   * UnfollowErrorListener.
   */
  private static void requestUnfollow(RankListAdapter paramRankListAdapter, long paramLong)
  {
    ServerApi.unfollowUserRequest(paramLong, new UnfollowResponseListener(paramRankListAdapter), new UnfollowErrorListener(paramRankListAdapter));
  }

  /**
   * Parses the raw follow reply. With result_code 0, a target whose uid matches row 5 replaces row
   * 5 and calls notifyItemChanged(5); if no row matches, the list is left as it is. A non-zero
   * code is passed to the error handler, and malformed JSON is only logged.
   */
  private static void onFollowResponse(RankListAdapter paramRankListAdapter, String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.optInt("result_code");
      localJSONObject.optString("result_desc");
      if (i == 0)
      {
        Logger.info("WW", "follow user successfully!" + paramString);
        UserInfo localUserInfo = new UserInfo(localJSONObject.optString("target"));
        // The search starts at 1 because position 0 is the top-user row.
        for (int j = 1; j < paramRankListAdapter.userList.size(); j++)
        {
          if (paramRankListAdapter.userList.get(j).uid == localUserInfo.uid)
          {
            paramRankListAdapter.userList.set(j, localUserInfo);
            paramRankListAdapter.notifyItemChanged(j);
            return;
          }
        }
        return;
      }
      Logger.info("WW", "follow user failed! already followed.");
      ApiErrorHandler.getInstance().showError(paramRankListAdapter.context, i, null);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      Logger.error("WW", "FollowUser responsebody json unmarshall exception " + localJSONException.toString());
    }
  }

  /**
   * Static form of handleUnfollowResponse with the same steps; with code 0 and an empty "target",
   * the list stays unchanged.
   */
  static void access$2100(RankListAdapter paramRankListAdapter, JSONObject paramJSONObject)
  {
    int i = paramJSONObject.optInt("result_code");
    paramJSONObject.optString("result_desc");
    if (i == 0)
    {
      Logger.info("WW", "unfollow user successfully!");
      String str = paramJSONObject.optString("target");
      if (!TextUtils.isEmpty(str))
      {
        UserInfo localUserInfo = new UserInfo(str);
        for (int j = 1; j < paramRankListAdapter.userList.size(); j++)
        {
          if (paramRankListAdapter.userList.get(j).uid == localUserInfo.uid)
          {
            paramRankListAdapter.userList.set(j, localUserInfo);
            paramRankListAdapter.notifyItemChanged(j);
            return;
          }
        }
        return;
      }
    }
    else
    {
      Logger.info("WW", "follow user failed! already followed.");
      ApiErrorHandler.getInstance().showError(paramRankListAdapter.context, i, null);
    }
  }

  private static boolean setFollowed(RankListAdapter paramRankListAdapter, boolean paramBoolean)
  {
    paramRankListAdapter.followed = paramBoolean;
    return paramBoolean;
  }

  private static int setCurrentRank(RankListAdapter paramRankListAdapter, int paramInt)
  {
    paramRankListAdapter.currentRank = paramInt;
    return paramInt;
  }

  /**
   * Plain accessor. It and the getters below return the adapter's fields unchanged.
   */
  private static RankSelectionListener getFollowListener(RankListAdapter paramRankListAdapter)
  {
    return paramRankListAdapter.followListener;
  }

  /**
   * A follow request gets only a success listener, while unfollow also gets an error listener.
   */
  private static void requestFollow(RankListAdapter paramRankListAdapter, long paramLong)
  {
    ServerApi.followUserRequest(paramLong, new FollowResponseListener(paramRankListAdapter));
  }

  private static int getCurrentRank(RankListAdapter paramRankListAdapter)
  {
    return paramRankListAdapter.currentRank;
  }

  private static boolean isFollowed(RankListAdapter paramRankListAdapter)
  {
    return paramRankListAdapter.followed;
  }

  private static int getTotalCount(RankListAdapter paramRankListAdapter)
  {
    return paramRankListAdapter.totalCount;
  }

  /**
   * The list starts null, so no rows show until setData supplies one.
   */
  public RankListAdapter(Context paramContext)
  {
    this.context = paramContext;
  }

  private void setSelectionListener(RankSelectionListener paramRankSelectionListener)
  {
    this.followListener = paramRankSelectionListener;
  }

  /**
   * Keeps the caller's list by reference and calls no notify method, so the shown rows change only
   * on a later refresh.
   */
  private void setData(ArrayList<UserInfo> paramArrayList, int paramInt)
  {
    this.userList = paramArrayList;
    this.currentRank = paramInt;
  }

  /**
   * Picks the layout from the type given by getItemViewType: the top-user layout for
   * ITEM_TYPE_TOP_USER and the ranked-row layout for any other type.
   */
  @Override
  public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    android.support.v7.widget.RecyclerView.ViewHolder localViewHolder;
    if (paramInt == ITEM_TYPE.ITEM_TYPE_TOP_USER.ordinal())
    {
      View localView2 = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.ranklist_top_item, null);
      localViewHolder = new TopUserViewHolder(this, localView2);
    }
    else
    {
      View localView1 = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.star_user_listview_item_view, null);
      localViewHolder = new RankListViewHolder(this, localView1);
    }
    return localViewHolder;
  }

  @Override
  public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder parambm, int paramInt)
  {
    int i = R.drawable.headshot_default;
    if ((parambm instanceof TopUserViewHolder))
    {
      TopUserViewHolder localTopUserViewHolder = (TopUserViewHolder)parambm;
      // For a null item at position 0, the name and avatar are skipped but changeTopUserView still
      // runs.
      UserInfo localUserInfo2 = (UserInfo)getItemAt(paramInt);
      if (localUserInfo2 != null)
      {
        String str2;
        // The name falls back to the username when the nickname is empty.
        if (localUserInfo2.nickname.isEmpty())
          str2 = localUserInfo2.username;
        else
          str2 = localUserInfo2.nickname;
        // A name with special characters goes through truncateByType with type 1, and "..." is
        // added only when that actually shortened it.
        if (StringUtils.containsSpecialChar(str2))
        {
          String str3 = StringUtils.truncateByType(str2, 1);
          if (!str3.equals(str2))
            str2 = str3 + "...";
          else
            str2 = str3;
        }
        localTopUserViewHolder.nameView.setText(str2);
        // Gender 1 gives the male placeholder, 2 the female one and 0 the default; any other value
        // gives 0, which is no placeholder resource.
        int j = localUserInfo2.gender == 1 ? R.drawable.headshot_male : localUserInfo2.gender == 2 ? R.drawable.headshot_female : localUserInfo2.gender == 0 ? R.drawable.headshot_default : 0;
        ImageLoader.getInstance().display(localTopUserViewHolder.avatarView, localUserInfo2.avatar, j);
      }
      localTopUserViewHolder.changeTopUserView();
      return;
    }
    RankListViewHolder localRankListViewHolder = (RankListViewHolder)parambm;
    UserInfo localUserInfo1 = (UserInfo)getItemAt(paramInt);
    int[] arrayOfInt = { R.drawable.icon_gold, R.drawable.icon_silver, R.drawable.icon_bronze };
    // Positions 1 to 3 get a medal, and arrayOfInt[position-1] picks gold, silver or bronze, so
    // position 2 shows silver. Position 0 never reaches here because it has the top-user type.
    // From position 4 on the number is shown as text, such as "4".
    if (paramInt < 4)
    {
      localRankListViewHolder.rankNumberView.setVisibility(View.GONE);
      localRankListViewHolder.rankBadgeView.setVisibility(View.VISIBLE);
      localRankListViewHolder.rankBadgeView.setImageResource(arrayOfInt[(paramInt - 1)]);
    }
    else
    {
      localRankListViewHolder.rankNumberView.setVisibility(View.VISIBLE);
      localRankListViewHolder.rankBadgeView.setVisibility(View.GONE);
      localRankListViewHolder.rankNumberView.setText("" + paramInt);
    }
    String str1;
    // Unlike the top row, this check treats a null nickname as empty.
    if (!TextUtils.isEmpty(localUserInfo1.nickname))
      str1 = localUserInfo1.nickname;
    else
      str1 = localUserInfo1.username;
    if (StringUtils.containsSpecialChar(str1))
    {
      String str4 = StringUtils.truncateByType(str1, 1);
      if (!str4.equals(str1))
        str1 = str4 + "...";
      else
        str1 = str4;
    }
    localRankListViewHolder.nameView.setText(str1);
    // Same gender mapping as the top row, written as an if chain that starts from the default
    // placeholder.
    if (localUserInfo1.gender == 1)
      i = R.drawable.headshot_male;
    else if (localUserInfo1.gender == 2)
      i = R.drawable.headshot_female;
    else if (localUserInfo1.gender != 0)
      i = 0;
    ImageLoader.getInstance().display(localRankListViewHolder.avatarView, localUserInfo1.avatar, i);
    // Counts go through formatCount, while the live count is shown as a plain number.
    localRankListViewHolder.scoreView.setText(localUserInfo1.signature);
    localRankListViewHolder.levelView.setText(TimeFormatUtil.formatCount(localUserInfo1.followersCount));
    localRankListViewHolder.dateView.setText(TimeFormatUtil.formatCount(localUserInfo1.favoriteCount));
    localRankListViewHolder.statusView.setText(String.valueOf(localUserInfo1.liveCount));
    // The signed-in user's own row hides the follow control.
    if (DataManager.getInstance().getUser().uid == localUserInfo1.uid)
    {
      localRankListViewHolder.rankContainer.setVisibility(View.GONE);
      return;
    }
    // relation is a bit set: 0x1 is checked before 0x8. Relation 9 has both bits and shows
    // follow_success with FollowClickListener. Relation 8 hides the control. Relation 0 or 2 shows
    // add_focus with FollowToggleListener.
    int j = localUserInfo1.relation;
    long l = localUserInfo1.uid;
    if ((j & 0x1) == 1)
    {
      localRankListViewHolder.crownView.setImageResource(R.drawable.follow_success);
      localRankListViewHolder.rankContainer.setVisibility(View.VISIBLE);
      localRankListViewHolder.rankContainer.setOnClickListener(new FollowClickListener(this, l));
    }
    else if ((j & 0x8) == 8)
    {
      localRankListViewHolder.rankContainer.setVisibility(View.GONE);
    }
    else
    {
      localRankListViewHolder.crownView.setImageResource(R.drawable.add_focus);
      localRankListViewHolder.rankContainer.setVisibility(View.VISIBLE);
      // Only this branch calls setClickable(true); in the other branch setOnClickListener makes
      // the view clickable anyway.
      localRankListViewHolder.rankContainer.setClickable(true);
      localRankListViewHolder.rankContainer.setOnClickListener(new FollowToggleListener(this, l));
    }
  }

  /**
   * No bounds or null check is made, so positions must be below getItemCount.
   */
  public final Object getItemAt(int paramInt)
  {
    return this.userList.get(paramInt);
  }

  @Override
  public final int getItemCount()
  {
    if (this.userList == null)
      return 0;
    return this.userList.size();
  }

  @Override
  public final int getItemViewType(int paramInt)
  {
    // Only position 0 gets the top-user type; every other position is a rank row.
    if (paramInt == 0)
      return ITEM_TYPE.ITEM_TYPE_TOP_USER.ordinal();
    return ITEM_TYPE.ITEM_TYPE_RANK_USER.ordinal();
  }

  /**
   * Same relation-bit branching as the end of onBindViewHolder, applied to a given holder.
   */
  private void bindFollowButton(int paramInt, RankListViewHolder paramRankListViewHolder, long paramLong)
  {
    if ((paramInt & 0x1) == 1)
    {
      paramRankListViewHolder.crownView.setImageResource(R.drawable.follow_success);
      paramRankListViewHolder.rankContainer.setVisibility(View.VISIBLE);
      paramRankListViewHolder.rankContainer.setOnClickListener(new FollowClickListener(this, paramLong));
      return;
    }
    if ((paramInt & 0x8) == 8)
    {
      paramRankListViewHolder.rankContainer.setVisibility(View.GONE);
      return;
    }
    paramRankListViewHolder.crownView.setImageResource(R.drawable.add_focus);
    paramRankListViewHolder.rankContainer.setVisibility(View.VISIBLE);
    paramRankListViewHolder.rankContainer.setClickable(true);
    paramRankListViewHolder.rankContainer.setOnClickListener(new FollowToggleListener(this, paramLong));
  }

  /**
   * Sets only the click listener and leaves the icon and visibility as they are.
   */
  private void setFollowClick(RankListViewHolder paramRankListViewHolder, long paramLong)
  {
    paramRankListViewHolder.rankContainer.setOnClickListener(new FollowToggleListener(this, paramLong));
  }

  private void followUser(long paramLong)
  {
    ServerApi.followUserRequest(paramLong, new FollowResponseListener(this));
  }

  /**
   * Instance form of onFollowResponse, with the same parsing, row search from index 1 and error
   * handling.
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
        for (int j = 1; j < this.userList.size(); j++)
        {
          if (this.userList.get(j).uid == localUserInfo2.uid)
          {
            this.userList.set(j, localUserInfo2);
            notifyItemChanged(j);
            return;
          }
        }
        return;
      }
      Logger.info("WW", "follow user failed! already followed.");
      ApiErrorHandler.getInstance().showError(this.context, i, null);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      Logger.error("WW", "FollowUser responsebody json unmarshall exception " + localJSONException.toString());
    }
  }

  private void unfollowUser(long paramLong)
  {
    // Instance form of requestUnfollow, using the same two listeners.
    ServerApi.unfollowUserRequest(paramLong, new UnfollowResponseListener(this), new UnfollowErrorListener(this));
  }

  /**
   * Instance form of access$2100: a zero code with an empty "target" changes nothing, and any
   * non-zero code goes to the error handler.
   */
  private void handleUnfollowResponse(JSONObject paramJSONObject)
  {
    int i = paramJSONObject.optInt("result_code");
    paramJSONObject.optString("result_desc");
    if (i == 0)
    {
      Logger.info("WW", "unfollow user successfully!");
      String str = paramJSONObject.optString("target");
      if (!TextUtils.isEmpty(str))
      {
        UserInfo localUserInfo2 = new UserInfo(str);
        for (int j = 1; j < this.userList.size(); j++)
        {
          if (this.userList.get(j).uid == localUserInfo2.uid)
          {
            this.userList.set(j, localUserInfo2);
            notifyItemChanged(j);
            return;
          }
        }
        return;
      }
    }
    else
    {
      Logger.info("WW", "follow user failed! already followed.");
      ApiErrorHandler.getInstance().showError(this.context, i, null);
    }
  }

  /**
   * The ordinals of these values are the view types, so TOP_USER is 0 and RANK_USER is 1.
   */
  public enum ITEM_TYPE
  {
    ITEM_TYPE_TOP_USER,
    ITEM_TYPE_RANK_USER
  }
}
