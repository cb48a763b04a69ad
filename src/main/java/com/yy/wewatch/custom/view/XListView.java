/*
 * List view with pull-to-refresh at the top and pull-to-load-more at the bottom. onTouchEvent
 * turns vertical drags, damped by OFFSET_RADIO, into a taller header while the first row is
 * showing, or a larger footer bottom margin while the last row is showing. On release it may start
 * a refresh or a load through the ItemActionListener. A Scroller then animates the header or
 * footer back, frame by frame, in computeScroll. The mPullRefreshing and mPullLoading flags block
 * new triggers until stopRefresh or stopLoadMore clears them.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.yy.wewatch.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Drag damping: a 90 px finger move changes the header or the margin by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8F;
    /**
     * Footer bottom margin, in px, that a release must exceed to start loading more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLL_DURATION = 400;
    private boolean mEnablePullLoad;
    private XListViewFooter mFooterView;
    private XListViewHeader mHeaderView;
    RelativeLayout mHeaderViewContent;
    /**
     * Visible header height a pull must exceed to refresh. It is also the height the header is
     * held at while refreshing.
     */
    int mHeaderViewHeight;
    private ItemActionListener mListViewListener;
    /**
     * -1 means there is no baseline, and the next touch event sets one.
     */
    private float mLastY = -1F;
    private boolean mPullLoading;
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Tells computeScroll whether the running scroll drives the header or the footer.
     */
    private int mScrollBack;
    private Scroller mScroller;
    /**
     * Latest total from onScroll, used to tell whether the last row is on screen.
     */
    private int mTotalItemCount;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mIsFooterReady = false;

    /** A scroll listener that also wants to hear about header and footer drags. */
    public interface XScrollListener extends AbsListView.OnScrollListener {
    }

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrset) {
        super(context, attrset);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrset, int i) {
        super(context, attrset, i);
        initView(context);
    }

    private void initView(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registered through super because this class's setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        mHeaderView = new XListViewHeader(context);
        mHeaderViewContent = (RelativeLayout)mHeaderView.findViewById(R.id.xlistview_header_content);
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
    }

    public void setAdapter(ListAdapter listadapter) {
        // The flag stops repeated setAdapter calls from adding the footer twice. The footer is
        // added before super.setAdapter.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(listadapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) {
            // INVISIBLE hides the header content but keeps its space.
            mHeaderViewContent.setVisibility(INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean flag) {
        mEnablePullLoad = flag;
        if (!mEnablePullLoad) {
            // Disabling collapses the footer and drops its click handler. Enabling also clears
            // mPullLoading so a load can start again.
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            setFooterDividersEnabled(true);
            mFooterView.setOnClickListener(new XListViewClickListener(this));
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing == true) {
            // The flag is cleared first so that resetHeader collapses the header to 0 instead of
            // holding it at mHeaderViewHeight.
            mPullRefreshing = false;
            resetHeader();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading == true) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void allDataLoaded() {
        mFooterView.setState(XListViewFooter.STATE_ALL_LOADED);
    }

    private void notifyScrollListener() {
        if (mScrollListener instanceof XScrollListener) {
            AbsListView.OnScrollListener listener = mScrollListener;
        }
    }

    private void adjustHeaderHeight(float deltaY) {
        // deltaY is added to the current visible height. The header state only follows while
        // refresh is enabled and not already running.
        mHeaderView.setVisiableHeight((int)deltaY + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(1);
            } else {
                mHeaderView.setState(0);
            }
        }
        // Keeps the list on its first row while the header grows.
        setSelection(0);
    }

    private void resetHeader() {
        int i = mHeaderView.getVisiableHeight();
        if (i == 0)
            return;
        // During a refresh, a header at or below the threshold is left where it is.
        if (mPullRefreshing && i <= mHeaderViewHeight) {
            return;
        }
        // The target is 0, or mHeaderViewHeight while refreshing. Example: height 300, threshold
        // 120, refreshing: the header scrolls from 300 by -180 to 120 over 400 ms.
        int j = 0;
        if (mPullRefreshing && i > mHeaderViewHeight) {
            j = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, i, 0, j - i, SCROLL_DURATION);
        invalidate();
    }

    private void adjustFooterMargin(float deltaY) {
        int i = (int)deltaY + mFooterView.getBottomMargin();
        if (mEnablePullLoad && !mPullLoading) {
            // Example: a margin of 40 plus an upward drag of 27 px, damped to 15, gives 55, so the
            // footer turns to STATE_READY.
            if (i > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        // XListViewFooter.setBottomMargin ignores negative values, so a margin that would drop
        // below 0 stays as it was.
        mFooterView.setBottomMargin(i);
    }

    private void resetFooter() {
        int i = mFooterView.getBottomMargin();
        if (i > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, i, 0, -i, SCROLL_DURATION);
            invalidate();
        }
    }

    final void startLoadMore() {
        // The flag stays set until stopLoadMore or setPullLoadEnable(true) clears it, so later
        // releases don't start a second load.
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Gives the first event after a release a baseline, for example a MOVE that arrives
        // without a DOWN.
        if (mLastY == -1f) {
            mLastY = motionEvent.getRawY();
        }
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = motionEvent.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive when the finger moves down.
            float mTemp = motionEvent.getRawY() - mLastY;
            mLastY = motionEvent.getRawY();
            // At the top, a downward pull or an already open header moves the header. At the
            // bottom, an upward push or an open footer moves the footer, and the delta is negated
            // so that pushing up grows the margin.
            if (getFirstVisiblePosition() == 0
                    && (mHeaderView.getVisiableHeight() > 0 || mTemp > 0)) {
                adjustHeaderHeight(mTemp / OFFSET_RADIO);
                notifyScrollListener();
            } else if (getLastVisiblePosition() == mTotalItemCount - 1
                    && (mFooterView.getBottomMargin() > 0 || mTemp < 0)) {
                adjustFooterMargin(-mTemp / OFFSET_RADIO);
            }
            break;
        // ACTION_UP and every other action end the drag and settle the header or the footer.
        case MotionEvent.ACTION_UP:
        default:
            mLastY = -1;
            if (getFirstVisiblePosition() == 0
                    && mHeaderView.getVisiableHeight() > 0) {
                // A refresh starts only past mHeaderViewHeight. resetHeader then animates the
                // header either to 0 or to that height.
                if (mEnablePullRefresh
                        && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                    mPullRefreshing = true;
                    mHeaderView.setState(2);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                resetHeader();
            } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                // resetFooter runs whether or not a load started, animating the margin back to 0.
                if (mEnablePullLoad
                        && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA
                        && !mPullLoading) {
                    startLoadMore();
                }
                resetFooter();
            }
            break;
        }
        // Every path ends here, so the list still scrolls normally.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void computeScroll() {
        // mScrollBack picks whether the scroller's current y goes to the header or the footer.
        // postInvalidate requests further frames until the scroll finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onscrolllistener) {
        mScrollListener = onscrolllistener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(absListView, i);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Recorded before forwarding so that onTouchEvent's last-row checks use it.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(absListView, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(ItemActionListener itemactionlistener) {
        mListViewListener = itemactionlistener;
    }

}
