/*
 * Holds the top section of the rank list: the tab row, highlight indicator, title, score label,
 * background, and the leading user's avatar and name. The constructor builds one weighted TextView
 * tab per ranking type and stores the per-tab width in adapter.totalCount. A tab click sets
 * adapter.currentRank and adapter.followed through TabClickListener. changeTopUserView then reads
 * both to restyle the tabs, pick the background and strings, place the indicator under the chosen
 * tab and, once per click, animate it.
 */
package com.yy.wewatch.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.ScreenUtil;
import com.yy.wewatch.login.StringUtils;
import com.yy.wwbase.util.Logger;

final class TopUserViewHolder extends RecyclerView.ViewHolder {
    final RankListAdapter adapter;
    public TextView nameView = null;
    public TextView titleView = null;
    public RelativeLayout containerLayout = null;
    public ImageView indicatorView = null;
    public CircleImageView avatarView = null;
    public TextView scoreView = null;
    public LinearLayout tabContainer = null;
    public LinearLayout tabPaddingView = null;

    public TopUserViewHolder(RankListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView) itemView.findViewById(R.id.tv_topUserName);
        titleView = (TextView) itemView.findViewById(R.id.tv_rankTitle);
        indicatorView = (ImageView) itemView.findViewById(R.id.imgView_pointer);
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_rank_container);
        avatarView = (CircleImageView) itemView.findViewById(R.id.imgView_userPhoto);
        scoreView = (TextView) itemView.findViewById(R.id.tv_score);
        tabContainer = (LinearLayout) itemView.findViewById(R.id.linearLayout_tabs_container);
        tabPaddingView = (LinearLayout) itemView.findViewById(R.id.linearLayout_padding);

        // 动态创建选项卡
        String[] titles = this.adapter.context.getResources().getStringArray(R.array.strings_ranking_types);
        // Only horizontal padding is subtracted; vertical padding does not affect tab width.
        int padding = tabPaddingView.getPaddingRight() + tabPaddingView.getPaddingLeft();
        // The tab width is the screen width minus that padding, split evenly by integer division.
        // A 1080 px screen, 40 px padding and 2 titles give 520. The titles array must not be
        // empty, or the division throws.
        this.adapter.totalCount = (ScreenUtil.getScreenWidth(this.adapter.context) - padding) / titles.length;
        for (int i = 0; i < titles.length; ++i) {
            TextView tab = new TextView(this.adapter.context);
            tab.setText(titles[i]);
            tab.setTextSize(18.0f);
            tab.setGravity(Gravity.CENTER);
            // Each tab is wrap-content sized with weight 1, so the LinearLayout shares its spare
            // width equally among them.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            // Each tab's listener carries its index, which becomes adapter.currentRank on click.
            tab.setOnClickListener(new TabClickListener(this, i));
            tabContainer.addView(tab, lp);
        }
    }

    /**
     * Repeats the constructor's tab building. Calling it after construction appends a second set
     * of tabs to tabContainer.
     */
    private void createTabs() {
        String[] titles = this.adapter.context.getResources().getStringArray(R.array.strings_ranking_types);
        int padding = tabPaddingView.getPaddingRight() + tabPaddingView.getPaddingLeft();
        this.adapter.totalCount = (ScreenUtil.getScreenWidth(this.adapter.context) - padding) / titles.length;

        for (int i = 0; i < titles.length; ++i) {
            TextView tab = new TextView(this.adapter.context);
            tab.setText(titles[i]);
            tab.setTextSize(18.0f);
            tab.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            tab.setOnClickListener(new TabClickListener(this, i));
            tabContainer.addView(tab, lp);
        }
    }

    public final void changeTopUserView() {
        Logger.info("RankListAdapter", "zhangsan test in changeTopUserView() ---> mCurrentRank = " + adapter.currentRank);

        // Children are taken to be the TextView tabs in title order, so each child index equals
        // its rank index.
        for (int i = 0; i < tabContainer.getChildCount(); ++i) {
            View tab = tabContainer.getChildAt(i);
            if (i == adapter.currentRank) {
                // disable the selected tab so it cannot be clicked again
                tab.setEnabled(false);
                ((TextView) tab).setTextColor(Color.rgb(0x48, 0xa3, 0xc2));
            } else {
                // Every other tab is re-enabled, so a previously selected tab becomes clickable
                // again.
                tab.setEnabled(true);
                ((TextView) tab).setTextColor(Color.rgb(0x55, 0x55, 0x55));
            }
        }

        // update background
        int[] bgIds = new int[]{R.drawable.bg_rank, R.drawable.bg_rank1};
        // Only ranks 0 and 1 have backgrounds. The score and title arrays below are indexed the
        // same way, so currentRank must be a valid index for all three.
        containerLayout.setBackgroundResource(bgIds[adapter.currentRank]);

        String[] scoreNames = adapter.context.getResources().getStringArray(R.array.score_names);
        scoreView.setText(scoreNames[adapter.currentRank]);
        String[] titles = adapter.context.getResources().getStringArray(R.array.top_user_title_names);
        titleView.setText(titles[adapter.currentRank]);

        // 点击顶部菜单，调整箭头
        updateIndicatorLayout(indicatorView);

        // TabClickListener sets followed. Clearing it after the animation keeps later rebinds from
        // replaying the animation.
        if (adapter.followed) {
            startIndicatorAnimation();
            adapter.followed = false;
        }
    }

    private void updateIndicatorLayout(View view) {
        // The indicator is one tab wide and 2 dp tall, sits 8 dp below the tabs, and shifts right
        // by one tab width per rank. With 520 px tabs, rank 1 gives a leftMargin of 520.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adapter.totalCount, ScreenUtil.dipToPx(adapter.context, 2.0f));
        params.topMargin = ScreenUtil.dipToPx(adapter.context, 8.0f);
        params.leftMargin = adapter.totalCount * adapter.currentRank;
        view.setLayoutParams(params);
    }

    private void startIndicatorAnimation() {
        TranslateAnimation t = null;
        // Both cases end at the indicator's laid-out position. Rank 0 starts totalCount pixels to
        // the right, where tab 1 sits. Rank 1 starts one of its own widths to the left, which
        // equals one tab width because the indicator is totalCount wide. Other ranks get no
        // animation.
        switch (adapter.currentRank) {
        case 0:
            t = new TranslateAnimation(adapter.totalCount, 0.0f, 0.0f, 0.0f);
            break;
        case 1:
            t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            break;
        default:
        }

        if (t != null) {
            // A 400 ms slide, started only when one of the cases above created an animation.
            t.setDuration(400);
            indicatorView.startAnimation(t);
        }
    }

    private void bindTopUser(UserInfo headerUser) {
        // A null user leaves the name and avatar as they were.
        if (headerUser != null) {
            String name;
            if (headerUser.nickname.isEmpty()) {
                name = headerUser.username;
            } else {
                name = headerUser.nickname;
            }
            // Names with special characters are shortened with type 1, and an ellipsis is added
            // only when the text changed.
            if (StringUtils.containsSpecialChar(name)) {
                String truncated = StringUtils.truncateByType(name, 1);
                if (truncated.equals(name) == false) {
                    name = truncated + "...";
                } else {
                    name = truncated;
                }
            }
            nameView.setText(name);

            // Gender 1, 2 and 0 each pick a default drawable; any other value passes 0 to display.
            int defaultGender = 0;
            if (headerUser.gender == 1) {
                defaultGender = R.drawable.bg_default_male;
            } else if (headerUser.gender == 2) {
                defaultGender = R.drawable.bg_default_female;
            } else if (headerUser.gender == 0) {
                defaultGender = R.drawable.bg_default_gayness;
            }
            ImageLoader.getInstance().display(avatarView, headerUser.avatar, defaultGender);
        }
    }
}
