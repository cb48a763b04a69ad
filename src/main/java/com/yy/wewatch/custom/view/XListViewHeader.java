/*
 * Wraps an inflated header layout in a container whose height the list sets. setState switches
 * between the arrow and the progress bar and changes the hint text.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.wewatch.R;

/**
 * Pull-down refresh header row. The list drags its visible height; the state picks the hint
 * (0 pull, 1 release, 2 refreshing with the progress bar).
 */
public class XListViewHeader extends LinearLayout {
    private LinearLayout mContainer;
    private View mArrowImageView;
    private View mProgressBar;
    private TextView mHintTextView;

    public XListViewHeader(Context context) {
        super(context);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // A height of 0 keeps the header collapsed until it is dragged.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // findViewById searches this layout, which now holds the inflated container.
        mArrowImageView = findViewById(R.id.xlistview_header_arrow);
        mProgressBar = findViewById(R.id.xlistview_header_progressbar);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
    }

    public void setState(int state) {
        // The arrow and the progress bar are never shown together; state 2 swaps them.
        mArrowImageView.setVisibility(state == 2 ? INVISIBLE : VISIBLE);
        mProgressBar.setVisibility(state == 2 ? VISIBLE : INVISIBLE);
        if (state == 1) {
            mHintTextView.setText(R.string.xlistview_header_hint_ready);
        } else if (state == 2) {
            mHintTextView.setText(R.string.loading);
        } else {
            mHintTextView.setText(R.string.xlistview_header_hint_normal);
        }
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Negative heights are clamped, for example -12 gives 0.
        lp.height = height < 0 ? 0 : height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the last height set, not the measured height.
        return mContainer.getLayoutParams().height;
    }
}
