/*
 * Binds a list of past live sessions to rows of the history layout and recycles rows through a
 * HistoryViewHolder kept in each row's tag. Each row shows the session's cover, title, start date,
 * length and two counts. When a session has no snapshot, the cover falls back to the signed-in
 * user's avatar from DataManager. Three static helpers turn second-based timestamps and raw counts
 * into the Chinese-formatted strings the rows display.
 */
package com.yy.wewatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class HistoryListAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<LiveSessionInfo> items = null;
    private LayoutInflater inflater = null;

    public HistoryListAdapter(Context context, ArrayList<LiveSessionInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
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
        HistoryViewHolder holder;

        // Child views are looked up only once, when a row is first inflated; recycled rows get
        // their holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.history_list_item, null);
            holder = new HistoryViewHolder(this);

            holder.cover = (ImageView)view.findViewById(R.id.userAvatar);
            holder.title = (TextView)view.findViewById(R.id.nickname);
            holder.startTime = (TextView)view.findViewById(R.id.startTime);
            holder.duration = (TextView)view.findViewById(R.id.duration);
            holder.viewCount = (TextView)view.findViewById(R.id.watches);
            holder.viewCountText = (TextView)view.findViewById(R.id.watchData);
            holder.statusIcon = (ImageView)view.findViewById(R.id.statusIcon);

            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder)view.getTag();
        }

        final LiveSessionInfo item = (LiveSessionInfo)getItem(position);

        UserInfo info = DataManager.getInstance().getUser();
        String url;
        // With no snapshot, the cover shows the current user's avatar instead.
        if (TextUtils.isEmpty(item.snapshot)) {
            url = info.avatar;
        } else {
            url = item.snapshot;
        }
        // The placeholder is chosen by gender: 1, 2 and 0 each have their own drawable, and any
        // other value passes 0.
        int qq = 0;
        if (info.gender == 1) {
            qq = R.drawable.user_profile_default;
        } else if(info.gender == 2) {
            qq = R.drawable.girl_profile_default;
        } else if (info.gender == 0) {
        	qq = R.drawable.asexual_profile_default;
        }
        ImageLoader.getInstance().display(holder.cover, url, qq);
        
        // Sessions with an empty video field get one status icon; those with a video field get the
        // other.
        if (TextUtils.isEmpty(item.video)) {
            holder.statusIcon.setImageResource(R.drawable.spy_video_icon);
        } else {
            holder.statusIcon.setImageResource(R.drawable.live_video_icon);
        }

        holder.title.setText(item.title);
        holder.startTime.setText(formatDate(item.createdAt));
        // The length is endedAt minus createdAt, in seconds.
        holder.duration.setText("时长:" + formatDuration(item.endedAt-item.createdAt));
        holder.viewCount.setText(String.valueOf(item.addupCount));
        holder.viewCountText.setText(formatCount(item.favoriteCount));

        return view;
    }
    
    /**
     * Turns a timestamp in seconds into a date string. Appending "000" and parsing the result as a
     * long gives milliseconds without the int overflow that ts * 1000 would hit; for example,
     * 1500000000 becomes 1500000000000.
     */
    private static String formatDate(int ts) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String life = ts+"000";
        long liveTime = Long.valueOf(life).longValue();
        return format.format(new Date(liveTime));
    }
    
    /**
     * Shortens a count to one truncated decimal. For example, 12345 gives 1.2w (12345/10000 = 1
     * and 2345/1000 = 2), 1500 gives 1.5k, 999 stays 999, and anything above 990000 becomes 99w+.
     * Negative counts fall through to the plain-number branch.
     */
    private static String formatCount(int count) {
        String final_count;
        if (count>990000) {
            final_count = "99w+";
        } else if (count>=10000) {
            int cc = count/10000;
            int rem = count%10000/1000;
            final_count = cc+"."+rem+"w";
        } else if (count>=1000) {
            int cc = count/1000;
            int rem = count%1000/100;
            final_count = cc+"."+rem+"k";
        } else {
            final_count = count+"";
        }
        return final_count;
    }
    
    /**
     * Splits seconds into days, hours, minutes and seconds, each zero-padded to two digits. Hours
     * appear when non-zero or when days were shown, while minutes and seconds always appear. For
     * example, 90061 gives sec 1, min 1501 then 1, hour 25 then 1, and day 1, so 01天01小时01分01秒;
     * 125 gives 02分05秒.
     */
    private static String formatDuration(int durationSec) {
        int sec;
        int min;
        int hour;
        int day;
        
        sec = durationSec%60;
        min = durationSec/60;
        hour = min/60;
        if (hour>0) {
            min %= 60;
        }
        day = hour/24;
        if (day>0) {
            hour %= 24;
        }
        
        StringBuffer time = new StringBuffer();
        
        if (day>0) {
            time.append(String.format("%02d", day)+"天");
        }
        if (hour>0 || time.length()>0) {
            time.append(String.format("%02d", hour)+"小时");
        }
        time.append(String.format("%02d", min)+"分");
        time.append(String.format("%02d", sec)+"秒");
        
        return time.toString();
    }
    
}
