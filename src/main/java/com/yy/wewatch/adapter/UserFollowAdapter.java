/*
 * Binds a list of UserInfo records to RecyclerView rows, showing follower count, display name, a
 * gender-based default avatar and a follow or unfollow button chosen from relation bit flags.
 * Follow and unfollow requests go through ServerApi with listener objects given this adapter. The
 * response handlers parse the returned JSON and, on result_code 0, replace the matching user in
 * the users list and redraw only that row. The list passed to the constructor or setUsers is kept
 * by reference, so changes made to it elsewhere show up only after the adapter is notified.
 */
package com.yy.wewatch.adapter;

import android.view.View;
import com.yy.wewatch.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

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

public final class UserFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data indexed by adapter position; getItemCount and onBindViewHolder read it directly, so
     * it must not be null.
     */
    public ArrayList<UserInfo> users = new ArrayList();
    Context context = null;
    public PositionClickListener positionClickListener;

    public UserFollowAdapter(Context context, ArrayList<UserInfo> paramArrayList) {
        this.context = context;
        this.users = paramArrayList;
    }

    /**
     * Same rule as in onBindViewHolder: bit 0x1 is checked before bit 0x8. So relation 9 shows the
     * unfollow button, relation 8 hides the button, and relation 0 shows the follow button.
     */
    private void setFollowButtonState(int paramInt, UserFollowViewHolder paramUserViewHolder, long paramLong) {
        // Already following: the button unfollows.
        if ((paramInt & 0x1) == 1) {
            paramUserViewHolder.followButton.setVisibility(View.VISIBLE);
            paramUserViewHolder.followButton.setImageResource(R.drawable.search_focus_cancel);
            paramUserViewHolder.followButton.setOnClickListener(new UserFollowUnfollowClickListener(this, paramLong));
            return;
        }
        if ((paramInt & 0x8) == 8) {
            paramUserViewHolder.followButton.setVisibility(View.GONE);
            return;
        }
        paramUserViewHolder.followButton.setVisibility(View.VISIBLE);
        paramUserViewHolder.followButton.setImageResource(R.drawable.search_focus_add);
        paramUserViewHolder.followButton.setOnClickListener(new UserFollowFollowClickListener(this, paramLong));
    }

    private void setItemListener(PositionClickListener paramPositionClickListener) {
        this.positionClickListener = paramPositionClickListener;
    }

    /**
     * Replaces the whole list and redraws every row, since no per-item change is known.
     */
    private void setUsers(ArrayList<UserInfo> paramArrayList) {
        this.users = paramArrayList;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new UserFollowViewHolder(this, LayoutInflater.from(group.getContext()).inflate(R.layout.hotwords_star_listview_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int paramInt) {
        if ((viewHolder instanceof UserFollowViewHolder)) {
            UserFollowViewHolder userViewHolder = (UserFollowViewHolder) viewHolder;
            // The position comes from RecyclerView and stays below getItemCount, which is
            // users.size().
            UserInfo localUserInfo = this.users.get(paramInt);
            userViewHolder.infoText.setText(TimeFormatUtil.formatCount(localUserInfo.followersCount));
            // An empty or null nickname falls back to the username.
            String nickName = TextUtils.isEmpty(localUserInfo.nickname) ? localUserInfo.username : localUserInfo.nickname;
            boolean check = com.yy.wewatch.login.StringUtils.containsSpecialChar(nickName);
            if (check){
                // A name containing a special character is cut with truncateByType mode 1; the
                // ellipsis is added only if that changed the string.
                String name = com.yy.wewatch.login.StringUtils.truncateByType(nickName, 1);
                if (!name.equals(nickName)){
                    nickName = name + "...";
                }else{
                    nickName = name;
                }
            }
            userViewHolder.nicknameText.setText(nickName);
            // Default portrait depends on the gender.
            int defaultIconId = 0;
            // A gender other than 0, 1 or 2 leaves the id at 0 when it is passed to ImageLoader.
            if (localUserInfo.gender == 1){
                defaultIconId = R.drawable.headshot_male;
            }else if (localUserInfo.gender == 2){
                defaultIconId = R.drawable.headshot_female;
            }else if (localUserInfo.gender == 0){
                defaultIconId = R.drawable.headshot_default;
            }
            ImageLoader.getInstance().display(userViewHolder.avatarView, localUserInfo.avatar, defaultIconId);
            // No follow button for the current user.
            if (DataManager.getInstance().getUser().uid == localUserInfo.uid){
                userViewHolder.followButton.setVisibility(View.GONE);
                // Return here, or the relation check below would make the button visible again.
                return;
            }
            int relation = localUserInfo.relation;
            long uid = localUserInfo.uid;
            // Inline copy of setFollowButtonState, so both must change together. Every branch sets
            // visibility explicitly because holders are recycled and may still carry another row's
            // state.
            if ((relation & 0x1) == 1){
                userViewHolder.followButton.setVisibility(View.VISIBLE);
                userViewHolder.followButton.setImageResource(R.drawable.search_focus_cancel);
                userViewHolder.followButton.setOnClickListener(new UserFollowUnfollowClickListener(this, uid));
            }else{
                if ((relation & 0x8) == 8){
                    userViewHolder.followButton.setVisibility(View.GONE);
                    return;
                }
                userViewHolder.followButton.setVisibility(View.VISIBLE);
                userViewHolder.followButton.setImageResource(R.drawable.search_focus_add);
                userViewHolder.followButton.setOnClickListener(new UserFollowFollowClickListener(this, uid));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.users.size();
    }

    private void followUser(long userId) {
        // Unlike unfollowUser, only a response listener is passed here.
        ServerApi.followUser(userId, new UserFollowResponseListener(this));
    }

    private void unfollowUser(long userId) {
        ServerApi.unfollowUserRequest(userId, new UserFollowUnfollowResponseListener(this), new UserFollowUnfollowErrorListener(this));
    }

    /**
     * Takes the raw response body as a string; a malformed body is only logged, and the list is
     * left untouched.
     */
    private void handleFollowResponse(String paramString) {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            int i = localJSONObject.optInt("result_code");
            localJSONObject.optString("result_desc");
            // The target field carries the updated user, and its uid picks the row to replace.
            // Example: if users holds uids 5, 7 and 9 and target has uid 7, index 1 is replaced
            // and only row 1 is redrawn. Only the first match is replaced, and an unknown uid
            // changes nothing.
            if (i == 0) {
                Logger.dumpFilteredStackTrace("WW", "follow user successfully!" + paramString);
                UserInfo localUserInfo = new UserInfo(localJSONObject.optString("target"));
                int j = 0;
                while (j < this.users.size()) {
                    if (this.users.get(j).uid == localUserInfo.uid) {
                        this.users.set(j, localUserInfo);
                        notifyItemChanged(j);
                        return;
                    }
                    j += 1;
                }
                return;
            }
            Logger.dumpFilteredStackTrace("WW", "follow user failed! already followed.");
            // Any nonzero code is handed to ApiErrorHandler with the adapter's context for
            // display.
            ApiErrorHandler.getInstance().showError(this.context, i, null);
        } catch (JSONException exception) {
            exception.printStackTrace();
            Logger.error("WW", "FollowUser responsebody json unmarshall exception " + exception.toString());
        }
    }

    /**
     * Same success path as handleFollowResponse, but it takes an already parsed object and returns
     * early when target is missing or empty, so no row is replaced in that case.
     */
    void handleUnfollowResponse(JSONObject paramJSONObject) {
        int i = paramJSONObject.optInt("result_code");
        paramJSONObject.optString("result_desc");
        if (i == 0) {
            Logger.dumpFilteredStackTrace("WW", "unfollow user successfully!");
            String target = paramJSONObject.optString("target");
            if (TextUtils.isEmpty(target)) {
                return;
            }
            UserInfo userInfo = new UserInfo(target);
            // Reuses i as the loop index once the result code is no longer needed.
            i = 0;
            while (i < this.users.size()) {
                if (this.users.get(i).uid == userInfo.uid) {
                    this.users.set(i, userInfo);
                    notifyItemChanged(i);
                    return;
                }
                i += 1;
            }
        } else {
            Logger.dumpFilteredStackTrace("WW", "follow user failed! already followed.");
            ApiErrorHandler.getInstance().showError(this.context, i, null);
            return;
        }
    }
}
