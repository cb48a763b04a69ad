/*
 * Binds live sessions to rows of the live list and forwards taps on a row's nickname or avatar,
 * through ItemClickListener, to an optional OnItemSelectedListener with the session's owner. A
 * session whose endedAt is 0 is shown as running, with its elapsed time, online count and a LIVE
 * or co-host label. Any other session is shown as finished, with its length and accumulated count.
 * The row layout may lack a snapshot view, so colours, the image the avatar shows and its
 * placeholder all branch on whether holder.snapshot is null. The static bindView applies the same
 * binding to a holder but sets no click listeners.
 */
package com.yy.wewatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.custom.view.XCRoundRectImageView;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.TimeFormatUtil;
import com.yy.wewatch.login.StringUtils;

import java.util.ArrayList;

public final class LiveListAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<LiveSessionInfo> items = null;
    private LayoutInflater inflater = null;
    /**
     * Package-private so ItemClickListener can read it at click time; while it is null, taps on
     * the nickname and avatar do nothing.
     */
    OnItemSelectedListener listener = null;

    public LiveListAdapter(Context context, ArrayList<LiveSessionInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }
    
    public final void setListener(OnItemSelectedListener l) {
        listener = l;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        LiveViewHolder holder;
        // New rows are inflated without a parent and get a holder stored as their tag; recycled
        // rows get their holder back from that tag.
        if (view == null) {
            view = inflater.inflate(R.layout.live_list_item, null);
            holder = new LiveViewHolder(this);
            holder.liveStatusIcon = (ImageView)view.findViewById(R.id.liveStatusIcon);
            holder.avatar = (CircleImageView)view.findViewById(R.id.liveOwnerAvatar);
            holder.nickname = (TextView)view.findViewById(R.id.liveOwnerName);
            holder.liveStatus = (TextView)view.findViewById(R.id.liveStatus);
            holder.topic = (TextView)view.findViewById(R.id.topic);
            holder.location = (TextView)view.findViewById(R.id.position);
            holder.onlineCount = (TextView)view.findViewById(R.id.onlineCount);
            holder.likeCount = (TextView)view.findViewById(R.id.likeCount);
            // findViewById returns null when the inflated layout has no view with this id. The
            // rest of getView uses that null to choose between two row styles.
            holder.snapshot = (XCRoundRectImageView)view.findViewById(R.id.snapshot);
            holder.onlineTime = (TextView)view.findViewById(R.id.onlineTime);
            view.setTag(holder);
            
        } else {
            holder = (LiveViewHolder)view.getTag();
        }
        // Listeners are rebound on every call because a recycled row still carries the position of
        // the item it showed before.
        bindItemClick(holder.nickname, position);
        bindItemClick(holder.avatar, position);
        
        final LiveSessionInfo item = (LiveSessionInfo)getItem(position);
        
        // An endedAt of 0 marks a session that is still running; flag 2 selects the co-host label
        // instead of LIVE.
        if (item.endedAt==0) {
            if (item.flag==2) {
                holder.liveStatus.setVisibility(View.VISIBLE);
                holder.liveStatus.setText("连麦直播");
                holder.liveStatus.setTextColor(Color.WHITE);
                holder.liveStatus.setBackgroundResource(R.drawable.link_live_icon_big);
            } else {
                holder.liveStatus.setVisibility(View.VISIBLE);
                holder.liveStatus.setText("LIVE");
                holder.liveStatus.setTextColor(Color.WHITE);
                holder.liveStatus.setBackgroundResource(R.drawable.live_icon_big);
            }
            
            // createdAt is in seconds, so this gives elapsed seconds. For example, a session
            // created at 1000 and viewed at 4600 gives 3600.
            long durationMilli = System.currentTimeMillis()/1000 - item.createdAt;
            int duration = (int)durationMilli;
            String onlineTime = TimeFormatUtil.formatTimeAgo(duration);
            holder.onlineTime.setText(onlineTime);
            holder.onlineTime.setBackgroundDrawable(null);
            
            // The elapsed time is white in the snapshot layout and grey otherwise.
            if (holder.snapshot!=null) {
                holder.onlineTime.setTextColor(Color.WHITE);
            } else {
                holder.onlineTime.setTextColor(0xff9fadb6);
            }
            
            holder.liveStatusIcon.setVisibility(View.GONE);
            
            // Running sessions show the current online count; finished ones show the accumulated
            // count, bound further down.
            holder.onlineCount.setText(String.valueOf(item.onlineCount));
            
            String likeCount;
            likeCount = TimeFormatUtil.formatCount(item.favoriteCount);
            
            holder.likeCount.setText(likeCount);
        } else {
            // Session length in seconds. For example, created at 1000 and ended at 4600 gives
            // 3600.
            int duration = item.endedAt-item.createdAt;
            if (holder.snapshot!=null) {
                // A videoState of 0 shows a grey ended label with no icon; any other value shows
                // the REPLAY badge and the icon.
                if (item.videoState==0) {
                    holder.liveStatus.setVisibility(View.VISIBLE);
                    holder.liveStatus.setText("已结束");
                    holder.liveStatus.setTextColor(0xff9fadb6);
                    holder.liveStatus.setBackgroundDrawable(null);
                    holder.liveStatusIcon.setVisibility(View.GONE);
                } else {
                    holder.liveStatus.setVisibility(View.VISIBLE);
                    holder.liveStatus.setText("REPLAY");
                    holder.liveStatus.setTextColor(Color.WHITE);
                    holder.liveStatus.setBackgroundResource(R.drawable.replay_icon_big);
                    holder.liveStatusIcon.setVisibility(View.VISIBLE);
                }
                String durationStr = TimeFormatUtil.formatDuration(duration);
                holder.onlineTime.setText(durationStr);
            } else {
                // Without a snapshot view, the status label is hidden and the length is shown in
                // grey alongside the icon.
                holder.liveStatus.setVisibility(View.GONE);
                holder.onlineTime.setVisibility(View.VISIBLE);
                String durationStr = TimeFormatUtil.formatDuration(duration);
                holder.onlineTime.setText(durationStr);
                holder.onlineTime.setTextColor(0xff9fadb6);
                holder.onlineTime.setBackgroundDrawable(null);
                holder.liveStatusIcon.setVisibility(View.VISIBLE);
            }
            
            holder.onlineCount.setText(String.valueOf(item.addupCount));
            
            String likeCount;
            likeCount = TimeFormatUtil.formatCount(item.favoriteCount);
            
            holder.likeCount.setText(likeCount);
            
        }
        
        // Falls back to the username when the nickname is empty or is the literal text "null".
        String nickStr;
        if (!TextUtils.isEmpty(item.owner.nickname) && !item.owner.nickname.equals("null")) {
            nickStr = item.owner.nickname;
        } else {
            nickStr = item.owner.username;
        }
        
        String shownNick = nickStr;
        // Only nicknames with special characters are cut. The cut mode depends on the length of
        // the time text set above: 8 characters or fewer gives mode 1, otherwise mode 2. So
        // onlineTime must be bound before this step. "..." is added only if the cut actually
        // changed the name.
        if (StringUtils.containsSpecialChar(nickStr)) {
            if (holder.onlineTime.getText().length()<=8) {
                shownNick = StringUtils.truncateByType(nickStr, 1);
            } else {
                shownNick = StringUtils.truncateByType(nickStr, 2);
            }
            if (!shownNick.equals(nickStr)) {
                shownNick = shownNick + "...";
            }
        }
        
        holder.nickname.setText(shownNick);
        
        String title = item.title;
        // Drops leading whitespace but keeps trailing whitespace, because indexOf(trim()) finds
        // where the trimmed text starts. For example, "  hi  " becomes "hi  ". An all-blank title
        // trims to "", which is found at 0, so it is left unchanged. A null title throws here.
        title = title.substring(title.indexOf(title.trim()), title.length());
        title = title.replace('\n', ' ');
        holder.topic.setText(title);

        // The location shows 火星 when the session has no location, when its description is null or
        // empty, or when the description is one of the two placeholder texts.
        if (item.location!=null) {
            if (item.location.desc==null ||
                    item.location.desc.equals("") ||
                    item.location.desc.equals("不公开") ||
                    item.location.desc.equals("正在获取位置...")) {
                holder.location.setText("火星");
            } else {
                holder.location.setText(item.location.desc);
            }
        } else {
            holder.location.setText("火星");
        }
        
        ImageLoader.getInstance().display(holder.snapshot, item.snapshot, R.drawable.img_default);
        
        String url;
        
        // In the layout without a snapshot view, the avatar shows the snapshot when there is one.
        // Otherwise, and always in the snapshot layout, it shows the owner's avatar.
        if (holder.snapshot==null && !TextUtils.isEmpty(item.snapshot)) {
            url = item.snapshot;
        } else {
            url = item.owner.avatar;
        }
        
        // In the no-snapshot layout the placeholder is always the account photo. The snapshot
        // layout picks it by gender 1, 2 or 0, and any other gender keeps -1.
        int def = -1;
        if (holder.snapshot==null) {
            def = R.drawable.account_setting_photo;
        } else {
            if (item.owner.gender==1) {
                def = R.drawable.user_profile_default;
            } else if (item.owner.gender==2) {
                def = R.drawable.girl_profile_default;
            } else if (item.owner.gender == 0) {
                def = R.drawable.asexual_profile_default;
            }
        }
        
        ImageLoader.getInstance().display(holder.avatar, url, def);

        return view;
    }
    
    /**
     * Replaces any listener left over from an earlier binding with one tied to this position.
     */
    private void bindItemClick(View v, int pos) {
        v.setOnClickListener(null);
        v.setOnClickListener(new ItemClickListener(this, pos));
    }
    
    /**
     * Binds a session to an already populated holder with the same branches on endedAt, videoState
     * and holder.snapshot as getView, but sets no click listeners.
     */
    private static void bindView(LiveViewHolder holder, LiveSessionInfo item) {
        if (item.endedAt==0) {
            if (item.flag==2) {
                holder.liveStatus.setVisibility(View.VISIBLE);
                holder.liveStatus.setText("连麦直播");
                holder.liveStatus.setTextColor(Color.WHITE);
                holder.liveStatus.setBackgroundResource(R.drawable.link_live_icon_big);
            } else {
                holder.liveStatus.setVisibility(View.VISIBLE);
                holder.liveStatus.setText("LIVE");
                holder.liveStatus.setTextColor(Color.WHITE);
                holder.liveStatus.setBackgroundResource(R.drawable.live_icon_big);
            }
            
            // This is the same elapsed-seconds calculation as in getView; a createdAt later than
            // the device clock gives a negative value.
            long durationMilli = System.currentTimeMillis()/1000 - item.createdAt;
            int duration = (int)durationMilli;
            String onlineTime = TimeFormatUtil.formatTimeAgo(duration);
            holder.onlineTime.setText(onlineTime);
            holder.onlineTime.setBackgroundDrawable(null);
            
            if (holder.snapshot!=null) {
                holder.onlineTime.setTextColor(Color.WHITE);
            } else {
                holder.onlineTime.setTextColor(0xff9fadb6);
            }
            
            holder.liveStatusIcon.setVisibility(View.GONE);
            
            holder.onlineCount.setText(String.valueOf(item.onlineCount));
            
            String likeCount;
            likeCount = TimeFormatUtil.formatCount(item.favoriteCount);
            
            holder.likeCount.setText(likeCount);
        } else {
            int duration = item.endedAt-item.createdAt;
            if (holder.snapshot!=null) {
                if (item.videoState==0) {
                    holder.liveStatus.setVisibility(View.VISIBLE);
                    holder.liveStatus.setText("已结束");
                    holder.liveStatus.setTextColor(0xff9fadb6);
                    holder.liveStatus.setBackgroundDrawable(null);
                    holder.liveStatusIcon.setVisibility(View.GONE);
                } else {
                    holder.liveStatus.setVisibility(View.VISIBLE);
                    holder.liveStatus.setText("REPLAY");
                    holder.liveStatus.setTextColor(Color.WHITE);
                    holder.liveStatus.setBackgroundResource(R.drawable.replay_icon_big);
                    holder.liveStatusIcon.setVisibility(View.VISIBLE);
                }
                String durationStr = TimeFormatUtil.formatDuration(duration);
                holder.onlineTime.setText(durationStr);
            } else {
                holder.liveStatus.setVisibility(View.GONE);
                holder.onlineTime.setVisibility(View.VISIBLE);
                String durationStr = TimeFormatUtil.formatDuration(duration);
                holder.onlineTime.setText(durationStr);
                holder.onlineTime.setTextColor(0xff9fadb6);
                holder.onlineTime.setBackgroundDrawable(null);
                holder.liveStatusIcon.setVisibility(View.VISIBLE);
            }
            
            holder.onlineCount.setText(String.valueOf(item.addupCount));
            
            String likeCount;
            likeCount = TimeFormatUtil.formatCount(item.favoriteCount);
            
            holder.likeCount.setText(likeCount);
            
        }
        
        String nickStr;
        if (!TextUtils.isEmpty(item.owner.nickname) && !item.owner.nickname.equals("null")) {
            nickStr = item.owner.nickname;
        } else {
            nickStr = item.owner.username;
        }
        
        String shownNick = nickStr;
        if (StringUtils.containsSpecialChar(nickStr)) {
            // As in getView, this reads the time text bound earlier in this method, so the time
            // branches must run first.
            if (holder.onlineTime.getText().length()<=8) {
                shownNick = StringUtils.truncateByType(nickStr, 1);
            } else {
                shownNick = StringUtils.truncateByType(nickStr, 2);
            }
            if (!shownNick.equals(nickStr)) {
                shownNick = shownNick + "...";
            }
        }
        
        holder.nickname.setText(shownNick);
        
        String title = item.title;
        // For example, a title made of a tab, "New show" and a newline keeps the newline through
        // substring, and the next line turns it into a space, giving "New show ".
        title = title.substring(title.indexOf(title.trim()), title.length());
        title = title.replace('\n', ' ');
        holder.topic.setText(title);

        if (item.location!=null) {
            if (item.location.desc==null ||
                    item.location.desc.equals("") ||
                    item.location.desc.equals("不公开") ||
                    item.location.desc.equals("正在获取位置...")) {
                holder.location.setText("火星");
            } else {
                holder.location.setText(item.location.desc);
            }
        } else {
            holder.location.setText("火星");
        }
        ImageLoader.getInstance().display(holder.snapshot, item.snapshot, R.drawable.img_default);
        
        String url;
        if (holder.snapshot==null && !TextUtils.isEmpty(item.snapshot)) {
            url = item.snapshot;
        } else {
            url = item.owner.avatar;
        }
        
        int def = -1;
        if (holder.snapshot==null) {
            def = R.drawable.account_setting_photo;
        } else {
            if (item.owner.gender==1) {
                def = R.drawable.user_profile_default;
            } else if (item.owner.gender==2) {
                def = R.drawable.girl_profile_default;
            } else if (item.owner.gender == 0) {
                def = R.drawable.asexual_profile_default;
            }
        }
        
        ImageLoader.getInstance().display(holder.avatar, url, def);
    }
}
