/*
 * Feeds a list view one flat sequence of rows built from DataManager's lists: an optional ad row,
 * then activity sections, followed sessions, pending activities, fan sessions, history activities
 * and recommended sessions, most sections led by a header row. getCount rebuilds every position
 * map and writes each session's rank. getItemViewType, getItem, isEnabled and getView therefore
 * match the data only as of the last getCount call. getView recycles rows by the layout kind
 * stored in the view's tag, reinflating when it differs and always for an ad view, then binds
 * header text, session details or the ad bar. Inflated ad bars are tracked so destroyAdBars can
 * tear them down before a new ad row is built.
 */
package com.yy.wewatch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.BaseAdvBar;
import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.custom.view.XCRoundRectImageView;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.ActivityInfo;
import com.yy.wewatch.data.AdvertiseInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.login.TimeFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedAdapter extends BaseAdapter {
	/**
	 * View type codes returned by getItemViewType; they run from 0 to 5, which is why
	 * getViewTypeCount returns 6.
	 */
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_LIVE = 1;
	public static final int TYPE_FRIEND = 2;
	public static final int TYPE_REPLAY = 3;
	public static final int TYPE_CHANNEL = 4;
	public static final int TYPE_AD = 5;

	/**
	 * toLayoutType folds the six view types into these three layout kinds, and inflateView stores
	 * the result in the holder's position field so recycled views can be matched.
	 */
	public static final int LAYOUT_HEADER = 0;
	public static final int LAYOUT_ITEM = 1;
	public static final int LAYOUT_AD = 2;

	private LayoutInflater inflater = null;
	private UserInfo channelInfo = null;
	ItemSelectListener itemListener = null;

	/**
	 * BannerListener reads this to start WebViewActivity.
	 */
	Context context;

	/**
	 * Row positions of the ad row and the three fixed-title headers; -1 means that row is absent,
	 * and getCount resets all four before each rebuild.
	 */
	private int adPosition = -1;
	private int livePosition = -1;
	private int friendPosition = -1;
	private int replayPosition = -1;

	/**
	 * Row position to session for the followed, fan and recommended sections; getItemViewType maps
	 * these to TYPE_LIVE, TYPE_FRIEND and TYPE_REPLAY.
	 */
	private HashMap<Integer, LiveSessionInfo> liveItems =
			new HashMap<Integer, LiveSessionInfo>();
	private HashMap<Integer, LiveSessionInfo> friendItems =
			new HashMap<Integer, LiveSessionInfo>();
	private HashMap<Integer, LiveSessionInfo> replayItems =
			new HashMap<Integer, LiveSessionInfo>();

	/**
	 * Title rows and session rows of every activity section, from activities, pendingActivities
	 * and historyActivities alike, keyed by row position.
	 */
	private HashMap<Integer, String> sectionTitles = new HashMap<Integer, String>();
	private HashMap<Integer, LiveSessionInfo> sectionItems = new HashMap<Integer, LiveSessionInfo>();

	/**
	 * Every ad bar inflated since the last destroyAdBars call.
	 */
	private ArrayList<BaseAdvBar> adBars = new ArrayList<BaseAdvBar>();

	public FeedAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Linear scan over the title keys; each Integer key is unboxed for the comparison, so this
	 * matches sectionTitles.containsKey(position).
	 */
	private boolean isTitlePosition(int position) {
		for (Integer p : sectionTitles.keySet()) {
			if (p == position) return true;
		}
		return false;
	}

	private boolean isSectionItemPosition(int position) {
		for (Integer p : sectionItems.keySet()) {
			if (p == position) return true;
		}
		return false;
	}

	// Rebuilds the position maps: each section is a header row followed by its items.
	@Override
	public final int getCount() {
		// Drops to false only when the followed sessions would be the very first rows.
		boolean showLiveHeader = true;
		int count = 0;
		adPosition = -1;
		livePosition = -1;
		friendPosition = -1;
		replayPosition = -1;

		liveItems.clear();
		friendItems.clear();
		replayItems.clear();
		sectionTitles.clear();
		sectionItems.clear();

		// When any ads exist, the ad row always takes position 0.
		if (DataManager.getInstance().adsByPosition.size() > 0) {
			adPosition = count++;
		}

		if (DataManager.getInstance().activities.size() > 0) {
			for (ActivityInfo ai : DataManager.getInstance().activities) {
				// The title takes the current position and the loop pre-increments, so sessions
				// fill the rows after it; e.g. starting at 1 with two sessions gives title 1,
				// sessions 2 and 3, and the trailing count++ leaves count at 4.
				sectionTitles.put(count, ai.title);
				for (int i = 0; i < ai.sessions.size(); i++) {
					sectionItems.put(++count, ai.sessions.get(i));
					// Each session's rank is overwritten with its row position on every getCount
					// call.
					ai.sessions.get(i).rank = count;
				}
				count++;
			}
		}

		if (DataManager.getInstance().followedSessions.size() > 0) {
			// When nothing comes before this section, the decrement to -1 lets the first
			// pre-increment put the first session at 0: two sessions then take rows 0 and 1, count
			// ends at 2, and livePosition stays -1.
			if (count != 0) {
				livePosition = count;
			} else {
				// the live section gets no header row when it comes first
				count--;
				showLiveHeader = false;
			}
			for (int i = 0; i < DataManager.getInstance().followedSessions.size(); i++) {
				liveItems.put(++count, DataManager.getInstance()
						.followedSessions.get(i));
				DataManager.getInstance().followedSessions.get(i).rank = count;
				if (!showLiveHeader) {
					DataManager.getInstance().followedSessions.get(i).extra = null;
				}
			}
			count++;
		}

		if (DataManager.getInstance().pendingActivities.size() > 0) {
			for (ActivityInfo ai : DataManager.getInstance().pendingActivities) {
				sectionTitles.put(count, ai.title);
				for (int i = 0; i < ai.sessions.size(); i++) {
					sectionItems.put(++count, ai.sessions.get(i));
					ai.sessions.get(i).rank = count;
				}
				count++;
			}
		}

		if (DataManager.getInstance().fansSessions.size() > 0) {
			// The fan and recommended sections always get a header row, unlike the live section.
			friendPosition = count;
			for (int i = 0; i < DataManager.getInstance().fansSessions.size(); i++) {
				friendItems.put(++count, DataManager.getInstance()
						.fansSessions.get(i));
				DataManager.getInstance().fansSessions.get(i).rank = count;
			}
			count++;
		}

		if (DataManager.getInstance().historyActivities.size() > 0) {
			for (ActivityInfo ai : DataManager.getInstance().historyActivities) {
				sectionTitles.put(count, ai.title);
				for (int i = 0; i < ai.sessions.size(); i++) {
					sectionItems.put(++count, ai.sessions.get(i));
					ai.sessions.get(i).rank = count;
				}
				count++;
			}
		}

		if (DataManager.getInstance().recommendSessions.size() > 0) {
			replayPosition = count;
			for (int i = 0; i < DataManager.getInstance().recommendSessions.size(); i++) {
				replayItems.put(++count, DataManager.getInstance()
						.recommendSessions.get(i));
				DataManager.getInstance().recommendSessions.get(i).rank = count;
			}
			count++;
		}

		// Example: ads, one activity with two sessions and three followed sessions give ad 0,
		// title 1, sessions 2 and 3, live header 4, live rows 5 to 7, and a count of 8.
		return count;
	}

	@Override
	public final boolean isEnabled(int position) {
		if (position == livePosition
				|| position == friendPosition
				|| position == replayPosition
				|| isTitlePosition(position)) {
			return false;
		}
		return true;
	}

	@Override
	public final int getViewTypeCount() {
		// Must cover TYPE_HEADER through TYPE_AD, since the framework requires getItemViewType to
		// return a value below this or IGNORE_ITEM_VIEW_TYPE.
		return 6;
	}

	@Override
	public final int getItemViewType(int position) {
		if (position == adPosition) {
			return TYPE_AD;
		} else if (position == livePosition
				|| position == friendPosition
				|| position == replayPosition
				|| isTitlePosition(position)) {
			return TYPE_HEADER;
		} else if (isSectionItemPosition(position)) {
			return TYPE_CHANNEL;
		} else if (liveItems.containsKey(position)) {
			return TYPE_LIVE;
		} else if (friendItems.containsKey(position)) {
			return TYPE_FRIEND;
		} else if (replayItems.containsKey(position)) {
			return TYPE_REPLAY;
		}
		// Any position found in none of the maps lands here.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public final Object getItem(int position) {
		// The three fixed sections return their header text, which getTitleColor and wrapTitleHtml
		// recognise by exact match.
		if (position == livePosition) {
			return "正在直播";
		} else if (position == friendPosition) {
			return "好友动态";
		} else if (position == replayPosition) {
			return "精彩回放";
		} else if (isTitlePosition(position)) {
			return sectionTitles.get(position);
		} else if (isSectionItemPosition(position)) {
			return sectionItems.get(position);
		} else if (liveItems.containsKey(position)) {
			return liveItems.get(position);
		} else if (friendItems.containsKey(position)) {
			return friendItems.get(position);
		} else if (replayItems.containsKey(position)) {
			return replayItems.get(position);
		} else if (position == adPosition) {
			// The ad row yields the whole ads map, which getView passes on to bindAdBar.
			return DataManager.getInstance().adsByPosition;
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_AD) {
			// Destroys every ad bar inflated earlier before the ad row is bound again.
			destroyAdBars();
		}

		RankViewHolder holder = null;
		View itemView = convertView;
		if (null == itemView) {
			holder = new RankViewHolder(this);
			itemView = inflateView(holder, type, position);
		} else {
			holder = (RankViewHolder) itemView.getTag();
			// holder.position holds the layout kind set by inflateView, not a row position; an ad
			// view is always replaced, because destroyAdBars may already have torn its bar down.
			if (holder.position == LAYOUT_AD) {
				holder = new RankViewHolder(this);
				itemView = inflateView(holder, type, position);
			} else if (holder.position != toLayoutType(type)) {
				holder = new RankViewHolder(this);
				itemView = inflateView(holder, type, position);
			} else if (type == TYPE_LIVE
					|| type == TYPE_FRIEND
					|| type == TYPE_REPLAY
					|| type == TYPE_CHANNEL) {
				// The same session is already bound; only a different session resets the images
				// and rebinds listeners, since FeedUserClickListener captures the position.
				if (((LiveSessionInfo) getItem(position)).sid != holder.userId) {
					resetImageViews(holder);
					if (toLayoutType(type) == LAYOUT_ITEM) {
						bindClickListener(holder.avatarView, position);
						bindClickListener(holder.titleView, position);
					}
				}
			}
		}

		// The color comes from the title text and is used both for the row background and inside
		// the wrap markup.
		if (type == TYPE_HEADER) {
			String name = (String) getItem(position);
			int color = getTitleColor(name);
			holder.itemView.setBackgroundColor(color);
			holder.nameView.setText(Html.fromHtml(wrapTitleHtml(name, color)));
		} else if (type == TYPE_LIVE || type == TYPE_FRIEND
				|| type == TYPE_REPLAY || type == TYPE_CHANNEL) {
			bindItemData(holder, (LiveSessionInfo) getItem(position));
		} else if (type == TYPE_AD) {
			bindAdBar(holder, (HashMap<Integer, ArrayList<AdvertiseInfo>>)
					getItem(position));
		}

		return itemView;
	}

	public final void refreshVisibleItem(XListView xlv, int position) {
		// Returns early for a null list or a negative position.
		if (null == xlv || position < 0) {
			return;
		}
		// Visible range in adapter positions, with the list's header and footer view counts
		// subtracted; a position outside it has no child to refresh.
		final int first = xlv.getFirstVisiblePosition()
				- xlv.getHeaderViewsCount();
		final int last = xlv.getLastVisiblePosition()
				- xlv.getFooterViewsCount();
		if (position < first || last < position) {
			return;
		}
		// The child index is the offset from the first visible row, e.g. position 12 with first at
		// 10 rebinds child 2; passing that child as convertView makes getView rebind it in place.
		this.getView(position, xlv.getChildAt(position - first), xlv);
	}

	public final void destroyAdBars() {
		// Each bar is destroyed and the list emptied, so a second call does nothing until
		// inflateAdView adds a bar.
		for (final BaseAdvBar adBar : adBars) {
			adBar.destroyBaseAdvBar();
		}
		adBars.clear();
	}

	/**
	 * The three fixed headers get fixed colors; any other title picks one of two colors by hash
	 * parity, so a given title always gets the same color. A negative odd hash gives -1 and also
	 * falls through to the second color.
	 */
	public static int getTitleColor(String str) {
		if (str.equals("正在直播")) {
			return 0xFFFF9900;
		} else if (str.equals("好友动态")) {
			return 0xFF48A3C2;
		} else if (str.equals("精彩回放")) {
			return 0xFF01D1B6;
		}

		if (str.hashCode() % 2 == 0) {
			return 0xFFF01961;
		} else {
			return 0xFFA44FEB;
		}
	}

	/**
	 * Activity titles get a '#' on each side in the title color. The hex text drops its first two
	 * digits, e.g. 0xFFF01961 gives fff01961, trimmed to f01961. This needs a non-zero alpha byte
	 * so the hex string has eight digits, as every getTitleColor result has.
	 */
	public static String wrapTitleHtml(String str, int color) {
		if (str.equals("正在直播")
				|| str.equals("好友动态")
				|| str.equals("精彩回放")) {
			return "<font color='#555555'>" + str + "</font>";
		}
		return "<font color='#" + Integer.toHexString(color).substring(2)
				+ "'># </font><font color='#555555'>"
				+ str
				+ "</font><font color='#" + Integer.toHexString(color).substring(
				2) + "'> #</font>";
	}

	/**
	 * Every view type other than header and ad shares the item layout.
	 */
	private static int toLayoutType(int type) {
		return type == TYPE_HEADER ? LAYOUT_HEADER
				: (type == TYPE_AD ? LAYOUT_AD : LAYOUT_ITEM);
	}

	private View inflateView(RankViewHolder holder, int type, int position) {
		View itemView = null;
		switch (toLayoutType(type)) {
			case LAYOUT_HEADER:
				itemView = this.inflateHeaderView(holder);
				break;
			case LAYOUT_ITEM:
				itemView = this.inflateLiveItemView(holder, position);
				break;
			case LAYOUT_AD:
				itemView = this.inflateAdView(holder);
				break;
		}
		// New views start with placeholder images, and the tag lets getView recognise the layout
		// kind when the view is recycled.
		resetImageViews(holder);
		holder.position = toLayoutType(type);
		itemView.setTag(holder);
		return itemView;
	}

	private View inflateHeaderView(RankViewHolder holder) {
		final View convertView = inflater.inflate(R.layout.item_rank_header, null);
		holder.itemView = convertView.findViewById(R.id.body);
		holder.nameView = (TextView) convertView.findViewById(R.id.name);
		return convertView;
	}

	private View inflateLiveItemView(final RankViewHolder holder, int position) {
		// The click listeners bound here capture this position; getView rebinds them when a
		// recycled item view shows another session.
		final View convertView = this.inflater.inflate(R.layout.item_rank_list, null);
		holder.badgeView = (ImageView) convertView.findViewById(R.id.badge_view);
		holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar_view);
		holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
		holder.statusView = (TextView) convertView.findViewById(R.id.status_view);
		holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle_view);
		holder.locationView = (TextView) convertView.findViewById(R.id.location_view);
		holder.viewersView = (TextView) convertView.findViewById(R.id.viewers_view);
		holder.likesView = (TextView) convertView.findViewById(R.id.likes_view);
		holder.coverView = (XCRoundRectImageView) convertView.findViewById(R.id.cover_view);
		holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
		bindClickListener(holder.avatarView, position);
		bindClickListener(holder.titleView, position);
		return convertView;
	}

	private void bindClickListener(View view, int position) {
		view.setOnClickListener(null);
		view.setOnClickListener(new FeedUserClickListener(this, position));
	}

	private View inflateAdView(final RankViewHolder holder) {
		holder.advBar = (BaseAdvBar) inflater.inflate(R.layout.item_adv_bar, null);
		// Tracked so that destroyAdBars can release it.
		adBars.add(holder.advBar);
		return holder.advBar;
	}

	private static void resetImageViews(RankViewHolder holder) {
		// Header and ad holders have no avatar view and are left alone. In the item layout, a
		// cover view means the cover and badge get placeholders; without one, only the avatar
		// does.
		if (null != holder.coverView && null != holder.avatarView) {
			holder.coverView.setImageResource(R.drawable.bg_avatar);
			holder.avatarView.setImageResource(R.drawable.ic_user_badge_base_default);
		} else if (null == holder.coverView && null != holder.avatarView) {
			holder.avatarView.setImageResource(R.drawable.ic_user_avatar_default);
		}
	}

	private static void bindItemData(final RankViewHolder holder,
			final LiveSessionInfo si) {
		// an end time of 0 means the session is still live
		if (si.endedAt == 0) {
			if (si.flag == 2) {
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setText("连麦直播");
				holder.statusView.setTextColor(0xFFFFFFFF);
				holder.statusView.setBackgroundResource(R.drawable.bg_label_live_blue);
			} else {
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setText("LIVE");
				holder.statusView.setTextColor(0xFFFFFFFF);
				holder.statusView.setBackgroundResource(R.drawable.bg_label_live);
			}
			// Seconds since the session started: the clock is divided down to seconds before
			// createdAt is subtracted, e.g. 1,000,100 minus 1,000,000 gives 100.
			int timeAgo = (int) (System.currentTimeMillis() / 1000) - si.createdAt;
			holder.timeView.setText(TimeFormatUtil.formatTimeAgo(timeAgo));
			holder.timeView.setBackgroundDrawable(null);
			// The time text is white over a cover image and grey in the cover-less layout.
			if (null != holder.coverView) {
				holder.timeView.setTextColor(0xFFFFFFFF);
			} else {
				holder.timeView.setTextColor(0xFF9FADB6);
			}
			holder.badgeView.setVisibility(View.GONE);
			// Live rows show the current online count; ended rows below show addupCount instead.
			holder.viewersView.setText(String.valueOf(si.onlineCount));
			String likeCount = TimeFormatUtil.formatCount(si.likeCount);
			holder.likesView.setText(likeCount);
		} else {
			// Ended sessions show their length, e.g. createdAt 1000 and endedAt 4600 give a
			// duration of 3600.
			int duration = si.endedAt - si.createdAt;
			if (null != holder.coverView) {
				// videoState 0 shows a grey ended label with no badge; any other value shows the
				// replay label and the badge.
				if (si.videoState == 0) {
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText("已结束");
					holder.statusView.setTextColor(0xFF9FADB6);
					holder.statusView.setBackgroundDrawable(null);
					holder.badgeView.setVisibility(View.GONE);
				} else {
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText("REPLAY");
					holder.statusView.setTextColor(0xFFFFFFFF);
					holder.statusView.setBackgroundResource(R.drawable.bg_label_replay);
					holder.badgeView.setVisibility(View.VISIBLE);
				}
				holder.timeView.setText(TimeFormatUtil.formatDuration(duration));
			} else {
				// The cover-less layout hides the status label and always shows the badge.
				holder.statusView.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(TimeFormatUtil.formatDuration(duration));
				holder.timeView.setTextColor(0xFF9FADB6);
				holder.timeView.setBackgroundDrawable(null);
				holder.badgeView.setVisibility(View.VISIBLE);
			}
			holder.viewersView.setText(String.valueOf(si.addupCount));
			String likeCount = TimeFormatUtil.formatCount(si.likeCount);
			holder.likesView.setText(likeCount);
		}

		String actualName;
		// The remark name is used unless it is empty or the literal text null.
		if (!TextUtils.isEmpty(si.owner.remarkName) && !si.owner.remarkName.equals("null")) {
			actualName = si.owner.remarkName;
		} else {
			actualName = si.owner.nickname;
		}
		String shownName = actualName;
		if (StringUtils.containsSpecialChar(actualName)) {
			// The truncation mode depends on the time text bound above, so this must stay after
			// that binding: eight characters or fewer use mode 1, longer texts use mode 2. An
			// ellipsis is added only if truncation changed the name.
			if (holder.timeView.getText().length() <= 8) {
				shownName = StringUtils.truncateByType(actualName, 1);
			} else {
				shownName = StringUtils.truncateByType(actualName, 2);
			}
			if (!shownName.equals(actualName)) {
				shownName = shownName + "...";
			}
		}
		holder.titleView.setText(shownName);
		String subtitle = si.title;
		// Finding the trimmed text strips only leading whitespace; an all-blank title trims to
		// empty, which is found at index 0, so the title is kept as it is.
		int subtitleOffset = subtitle.indexOf(subtitle.trim());
		subtitle = subtitle.substring(subtitleOffset, subtitle.length());
		subtitle = subtitle.replace('\n', ' ');
		holder.subtitleView.setText(subtitle);

		// A null, empty or placeholder description falls back to the same fixed text.
		if (si.location != null) {
			if (si.location.desc != null && !si.location.desc.equals("")
					&& !si.location.desc.equals("不公开")
					&& !si.location.desc.equals("正在获取位置...")) {
				holder.locationView.setText(si.location.desc);
			} else {
				holder.locationView.setText("火星");
			}
		} else {
			holder.locationView.setText("火星");
		}

		String feedCover = si.snapshot;
		// The snapshot goes to the cover view first; feedCover is then reused as the avatar URL.
		ImageLoader.getInstance().display(holder.coverView, feedCover, R.drawable.bg_avatar);
		// without a cover view the session cover stands in for the avatar
		if (null != holder.coverView) {
			feedCover = si.owner.avatar;
		} else if (TextUtils.isEmpty(feedCover)) {
			feedCover = si.owner.avatar;
		}
		// The avatar placeholder is the default avatar in the cover-less layout and otherwise a
		// badge chosen by authType; any other authType leaves -1.
		int avatarLevelIcon = -1;
		if (null == holder.coverView) {
			avatarLevelIcon = R.drawable.ic_user_avatar_default;
		} else if (si.owner.authType == 1) {
			avatarLevelIcon = R.drawable.ic_user_badge_mc_checked;
		} else if (si.owner.authType == 2) {
			avatarLevelIcon = R.drawable.ic_user_badge_mc_authorized;
		} else if (si.owner.authType == 0) {
			avatarLevelIcon = R.drawable.ic_user_badge_base_default;
		}
		ImageLoader.getInstance().display(holder.avatarView, feedCover, avatarLevelIcon);

		// getView compares this with the next session's sid to decide whether to reset images and
		// rebind listeners.
		holder.userId = si.sid;
	}

	private void bindAdBar(final RankViewHolder holder,
			final HashMap<Integer, ArrayList<AdvertiseInfo>> adsByPosition) {
		// Each bind creates a new BannerListener that reads the same ads map.
		holder.advBar.setBaseAdvBarListener(new BannerListener(this, adsByPosition));
		holder.advBar.initBaseAdvBar(4000, DataManager.getInstance().unreadCount);
	}

	@SuppressWarnings("unused")
	private void fadeInImage(ImageView item, Bitmap bm) {
		final AlphaAnimation ani = new AlphaAnimation(1.0f, 0.7f);
		ani.setDuration(2000);
		ani.setAnimationListener(new FadeInListener(this, item, bm));
		item.startAnimation(ani);
	}

	public final void setItemActionListener(ItemSelectListener listener) {
		this.itemListener = listener;
	}

}
