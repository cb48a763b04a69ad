/*
 * Keeps a separately built copy of the current section's header and draws it over the rows in
 * dispatchDraw. The scroll listener installed through super, the data set observer and the
 * PinnedSectionRefresher posted from layout are what update it. They rely on findSectionPosition
 * and ensurePinnedShadow. A listener set by a caller is only stored in mDelegateOnScrollListener;
 * it is never installed.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The letter-sectioned list of the whitelist screen; its adapter (a PinnedSectionAdapter) marks
 * the section header rows, and the header of the section at the top is drawn pinned over the rows.
 */
public class PinnedSectionListView extends ListView {
    AbsListView.OnScrollListener mDelegateOnScrollListener;
    /** The header row drawn pinned at the top of the list, or null when none is pinned. */
    public View mPinnedShadow;
    /**
     * Adapter position of the header held in mPinnedShadow. ensurePinnedShadow compares against it
     * to decide whether to rebuild.
     */
    private int mPinnedPosition;
    /** Negative while the next section header pushes the pinned one up. */
    private int mTranslateY;
    /**
     * One observer for the life of the list, moved from the old adapter to the new one in
     * setAdapter.
     */
    private final PinnedSectionDataObserver mDataSetObserver = new PinnedSectionDataObserver(this);

    public PinnedSectionListView(Context context) {
        super(context);
        // Goes through super because the override below only stores the listener.
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        // The pinned view was built from the old adapter's data, so it is dropped before the new
        // adapter is set.
        clearPinnedShadow();
        super.setAdapter(adapter);
    }

    static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        // Casts the adapter, so one that is not a PinnedSectionAdapter throws ClassCastException
        // at the first check.
        return ((PinnedSectionAdapter) adapter).isItemViewTypePinned(viewType);
    }

    /**
     * Gives the header position of the section that holds the position, or -1 when no header
     * comes at or before it.
     */
    int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        // Walks back from position, so the cost grows with the section's length. With headers at 0
        // and 5, position 7 gives 5 and position 3 gives 0.
        for (int i = position; i >= 0; i--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pins the header of the section at sectionPosition and moves it up by as much as the next
     * visible header overlaps it.
     */
    void ensurePinnedShadow(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // A different section replaces the view. The same section keeps it, so only the offset is
        // worked out again.
        if (mPinnedShadow != null && mPinnedPosition != sectionPosition) {
            clearPinnedShadow();
        }
        if (mPinnedShadow == null) {
            // Passing null as convertView asks the adapter for a new view instead of reusing a
            // list row.
            View view = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The width is the list's content width exactly and the height is unlimited, so the
            // header takes its natural height. Laying it out at 0,0 lets dispatchDraw place it by
            // translation.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            mPinnedShadow = view;
            mPinnedPosition = sectionPosition;
        }
        mTranslateY = 0;
        // Only the first header below the top row counts. With a pinned height of 40, padding 0
        // and the next header's top at 25, the offset is -15, so the pinned header slides up 15
        // px; a top of 60 gives 0.
        for (int position = firstVisibleItem + 1; position < firstVisibleItem + visibleItemCount; position++) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
                // getChildAt takes an index among the visible children, hence the subtraction.
                int nextTop = getChildAt(position - firstVisibleItem).getTop();
                mTranslateY = Math.min(0, nextTop - getPaddingTop() - mPinnedShadow.getHeight());
                break;
            }
        }
    }

    void clearPinnedShadow() {
        mPinnedShadow = null;
    }

    void recreatePinnedShadow() {
        // Rebuilds from nothing, then invalidates so the list redraws with or without a pinned
        // header.
        clearPinnedShadow();
        int firstVisiblePosition = getFirstVisiblePosition();
        if (getAdapter() != null && getChildCount() > 0) {
            int sectionPosition = findSectionPosition(firstVisiblePosition);
            // -1 means the rows come before the first header, so nothing is pinned.
            if (sectionPosition > -1) {
                ensurePinnedShadow(sectionPosition, firstVisiblePosition, getChildCount());
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed || mPinnedShadow != null) {
            // Posted instead of run now, so the refresh runs after this layout pass, when the
            // children are in place.
            post(new PinnedSectionRefresher(this));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the pinned header sits on top. The translation puts it at
        // the padding, shifted by mTranslateY.
        super.dispatchDraw(canvas);
        if (mPinnedShadow != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            drawChild(canvas, mPinnedShadow, getDrawingTime());
            canvas.restore();
        }
    }
}
