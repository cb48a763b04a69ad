package com.yy.wewatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.login.TimeFormatUtil;

import java.util.ArrayList;

/**
 * List of live and replay sessions with one header row at position 0; item positions are shifted
 * by one.
 */
public final class LiveReplayAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    Context context = null;
    private ArrayList<LiveSessionInfo> items = null;
    private LayoutInflater inflater = null;

    public LiveReplayAdapter(Context context, ArrayList<LiveSessionInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        // One more than the item count for the header, so an empty list still shows the header.
        return this.items.size() + 1;
    }

    @Override
    public final Object getItem(final int position) {
        if (position == 0) {
            // The header row has no data item.
            return null;
        } else {
            // Row n shows item n - 1.
            return this.items.get(position - 1);
        }
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Must match the types returned by getItemViewType, 0 and 1.
        return 2;
    }

    @Override
    public final int getItemViewType(final int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        int viewType = getItemViewType(position);
        LiveViewHolder vh;
        if (view == null) {
            vh = new LiveViewHolder(this);
            view = createViewForType(vh, viewType);
        } else {
            vh = (LiveViewHolder) view.getTag();
            // A recycled view of the other type is discarded and rebuilt, since the holder fields
            // differ per type.
            if (vh.viewType != viewType) {
                vh = new LiveViewHolder(this);
                view = createViewForType(vh, viewType);
            }
        }

        if (viewType == VIEW_TYPE_ITEM) {
            LiveSessionInfo item = (LiveSessionInfo) getItem(position);
            // endedAt 0 marks an ongoing live session; anything else is a replay.
            if (item.endedAt == 0) {  // 正在直播
                // Flag 2 marks a co-host live session and gets its own tag and background.
                if (item.flag == 2) {
                    vh.statusText.setVisibility(View.VISIBLE);
                    vh.statusText.setText("连麦直播");
                    vh.statusText.setTextColor(Color.WHITE);
                    vh.statusText.setBackgroundResource(R.drawable.bg_lianmai);
                } else {
                    vh.statusText.setVisibility(View.VISIBLE);
                    vh.statusText.setText("LIVE");
                    vh.statusText.setTextColor(Color.WHITE);
                    vh.statusText.setBackgroundResource(R.drawable.bg_live_tag);
                }
                // Elapsed seconds since the start; createdAt is in seconds. The cast to int keeps
                // this to 32 bits.
                int ts = (int) (System.currentTimeMillis() / 1000) - item.createdAt;
                vh.timeText.setText(TimeFormatUtil.formatTimeAgo(ts));
                // Clears any background from a replay row that used this view before.
                vh.timeText.setBackgroundDrawable(null);
                // White text over a cover image; grey when the layout has no cover view.
                if (vh.coverView != null) {
                    vh.timeText.setTextColor(Color.WHITE);
                } else {
                    vh.timeText.setTextColor(0xFF9FADB6);
                }
                // Live rows show the current online count, replays the running total.
                vh.replayIcon.setVisibility(View.GONE);
                vh.viewerCountText.setText(String.valueOf(item.onlineCount));
                String c = TimeFormatUtil.formatCount(item.favoriteCount);
                vh.favoriteText.setText(c);
            } else {  // 回放
                // Replay length in seconds; for example 3600 - 600 gives 3000.
                int duration = item.endedAt - item.createdAt;
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText("REPLAY");
                vh.statusText.setTextColor(Color.WHITE);
                vh.statusText.setBackgroundResource(R.drawable.bg_replay_tag);
                vh.replayIcon.setVisibility(View.VISIBLE);
                vh.timeText.setText(TimeFormatUtil.formatDuration(duration));
                vh.viewerCountText.setText(String.valueOf(item.addupCount));
                String c = TimeFormatUtil.formatCount(item.favoriteCount);
                vh.favoriteText.setText(c);
            }

            String name;
            if (TextUtils.isEmpty(item.owner.nickname) || item.owner.nickname.equals("null")) {
                name = item.owner.username;
            } else {
                name = item.owner.nickname;
            }
            if (StringUtils.containsSpecialChar(name)) {
                // The length of the time label sets the truncation type: 8 or fewer characters use
                // type 1, longer ones type 2.
                int timeTextLength = vh.timeText.getText().length();
                String truncated;
                if (timeTextLength <= 8) {
                    truncated = StringUtils.truncateByType(name, 1);
                } else {
                    truncated = StringUtils.truncateByType(name, 2);
                }
                // An ellipsis is added only when the name was actually cut.
                if (truncated.equals(name) == false) {
                    truncated = truncated + "...";
                }
                name = truncated;
            }
            vh.titleText.setText(name);

            String title = item.title;
            // Cuts leading whitespace but keeps trailing whitespace; for "  hi " this gives "hi ".
            // Newlines then become spaces so the description stays on one line.
            title = title.substring(title.indexOf(title.trim()), title.length());
            title = title.replace('\n', ' ');
            vh.descText.setText(title);
            // Posted so the runnable runs after the description has been laid out.
            vh.descText.post(new DescTextRunnable(this, vh));
            ImageLoader.getInstance().display(vh.coverView, item.snapshot, R.drawable.bg_default_rank_image);
        } else if (viewType == VIEW_TYPE_HEADER) {  // Header
            vh.leftArrow.setSelected(false);
            vh.rightArrow.setSelected(true);
            vh.leftArrow.setClickable(true);
            vh.rightArrow.setClickable(false);
            // Only the left arrow is clickable; the right arrow shows as the selected side.
            vh.leftArrow.setOnClickListener(new HeaderArrowClickListener(this));
        }
        return view;
    }

    /**
     * Builds the view for the type, fills the holder and stores it in the tag; the holder type is
     * set first so reuse can compare it.
     */
    private View createViewForType(LiveViewHolder vh, int viewType) {
        View view;
        vh.viewType = viewType;
        if (vh.viewType == VIEW_TYPE_HEADER) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.live_item_header, null);
            vh.leftArrow = (ImageView) view.findViewById(R.id.imgView_leftArrow);
            vh.rightArrow = (ImageView) view.findViewById(R.id.imgView_rightArrow);
            view.setBackgroundResource(R.color.recycler_view_background);
        } else {
            view = inflater.inflate(R.layout.live_item, null);
            vh.replayIcon = (ImageView) view.findViewById(R.id.icon_replay);
            vh.titleText = (TextView) view.findViewById(R.id.tv_userName);
            vh.statusText = (TextView) view.findViewById(R.id.tv_live_status);
            vh.descText = (TextView) view.findViewById(R.id.tv_live_desc);
            vh.viewerCountText = (TextView) view.findViewById(R.id.tv_watcher_count);
            vh.favoriteText = (TextView) view.findViewById(R.id.tv_favorite_count);
            vh.coverView = (ImageView) view.findViewById(R.id.tv_bg);
            vh.timeText = (TextView) view.findViewById(R.id.tv_time);
            vh.container = (RelativeLayout) view.findViewById(R.id.item_layout);
        }
        view.setTag(vh);
        return view;
    }

    /**
     * Builds a header view like createViewForType does but does not set the tag.
     */
    private View createHeaderView(LiveViewHolder vh) {
        View view= inflater.inflate(R.layout.live_item_header, null);

        vh.leftArrow = (ImageView) view.findViewById(R.id.imgView_leftArrow);
        vh.rightArrow = (ImageView) view.findViewById(R.id.imgView_rightArrow);
        view.setBackgroundResource(R.color.recycler_view_background);
        return view;
    }

    /**
     * Builds an item view like createViewForType does but does not set the tag or view type.
     */
    private View createItemView(LiveViewHolder vh) {
        View view= inflater.inflate(R.layout.live_item, null);

        vh.replayIcon = (ImageView) view.findViewById(R.id.icon_replay);
        vh.titleText = (TextView) view.findViewById(R.id.tv_userName);
        vh.statusText = (TextView) view.findViewById(R.id.tv_live_status);
        vh.descText = (TextView) view.findViewById(R.id.tv_live_desc);
        vh.viewerCountText = (TextView) view.findViewById(R.id.tv_watcher_count);
        vh.favoriteText = (TextView) view.findViewById(R.id.tv_favorite_count);
        vh.coverView = (ImageView) view.findViewById(R.id.tv_bg);
        vh.timeText = (TextView) view.findViewById(R.id.tv_time);
        vh.container = (RelativeLayout) view.findViewById(R.id.item_layout);
        return view;
    }

    /**
     * Same header binding as getView: left arrow active, right arrow selected.
     */
    private void bindHeaderView(LiveViewHolder vh) {
        vh.leftArrow.setSelected(false);
        vh.rightArrow.setSelected(true);
        vh.leftArrow.setClickable(true);
        vh.rightArrow.setClickable(false);
        vh.leftArrow.setOnClickListener(new HeaderArrowClickListener(this));
    }

    /**
     * Same item binding as getView for live and replay rows.
     */
    private void bindItemView(LiveViewHolder vh, LiveSessionInfo item) {
        if (item.endedAt == 0) {
            if (item.flag == 2) {
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText("连麦直播");
                vh.statusText.setTextColor(Color.WHITE);
                vh.statusText.setBackgroundResource(R.drawable.bg_lianmai);
            } else {
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText("LIVE");
                vh.statusText.setTextColor(Color.WHITE);
                vh.statusText.setBackgroundResource(R.drawable.bg_live_tag);
            }
            int ts = (int) (System.currentTimeMillis() / 1000) - item.createdAt;
            vh.timeText.setText(TimeFormatUtil.formatTimeAgo(ts));
            vh.timeText.setBackgroundDrawable(null);
            if (vh.coverView != null) {
                vh.timeText.setTextColor(Color.WHITE);
            } else {
                vh.timeText.setTextColor(0xFF9FADB6);
            }
            vh.replayIcon.setVisibility(View.GONE);
            vh.viewerCountText.setText(String.valueOf(item.onlineCount));
            String c = TimeFormatUtil.formatCount(item.favoriteCount);
            vh.favoriteText.setText(c);
        } else {
            int duration = item.endedAt - item.createdAt;
            vh.statusText.setVisibility(View.VISIBLE);
            vh.statusText.setText("REPLAY");
            vh.statusText.setTextColor(Color.WHITE);
            vh.statusText.setBackgroundResource(R.drawable.bg_replay_tag);
            vh.replayIcon.setVisibility(View.VISIBLE);
            vh.timeText.setText(TimeFormatUtil.formatDuration(duration));
            vh.viewerCountText.setText(String.valueOf(item.addupCount));
            String c = TimeFormatUtil.formatCount(item.favoriteCount);
            vh.favoriteText.setText(c);
        }

        String name;
        if (TextUtils.isEmpty(item.owner.nickname) || item.owner.nickname.equals("null")) {
            name = item.owner.username;
        } else {
            name = item.owner.nickname;
        }
        if (StringUtils.containsSpecialChar(name)) {
            int timeTextLength = vh.timeText.getText().length();
            String truncated;
            if (timeTextLength <= 8) {
                truncated = StringUtils.truncateByType(name, 1);
            } else {
                truncated = StringUtils.truncateByType(name, 2);
            }
            if (truncated.equals(name) == false) {
                truncated = truncated + "...";
            }
            name = truncated;
        }
        vh.titleText.setText(name);

        String title = item.title;
        title = title.substring(title.indexOf(title.trim()), title.length());
        title = title.replace('\n', ' ');
        vh.descText.setText(title);
        vh.descText.post(new DescTextRunnable(this, vh));
        ImageLoader.getInstance().display(vh.coverView, item.snapshot, R.drawable.bg_default_rank_image);
    }
}
