/*
 * Footer row for XListView, built around one content view inside the inflated layout. Its bottom
 * margin is how far the list has been pushed past its end, and a height of 0 or wrap-content hides
 * or shows the footer. setState switches between a hint text and a progress bar for the normal,
 * ready, loading and all-loaded states.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.wewatch.R;

public class XListViewFooter extends LinearLayout {
    /**
     * Any state other than 0, 1 or 2 falls through to the all-loaded hint.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_ALL_LOADED = 3;
    public final static int STATE_LOADING = 2;
    private TextView mHintView;

    private View mContentView;
    private View mProgressBar;
    private Context mContext;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }
    
    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setState(int state) {
        // Both views start hidden and then one is shown. INVISIBLE keeps their space, so the row
        // does not change size.
        mHintView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        mHintView.setVisibility(INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(VISIBLE);
        } else if (state == STATE_NORMAL) {
            mHintView.setVisibility(VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_normal);
        } else {
            mHintView.setVisibility(VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_all_loaded);
        }
    }
    
    /**
     * Negative values are ignored, which keeps the margin at 0 or above. XListView's scroll-back
     * ends at exactly 0.
     */
    public void setBottomMargin(int height) {
        if (height >= 0) {
            LinearLayout.LayoutParams lp 
                = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
            lp.bottomMargin = height;
            mContentView.setLayoutParams(lp);
        }
    }
    
    public int getBottomMargin() {
        LinearLayout.LayoutParams lp 
            = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        return lp.bottomMargin;
    }
    
    /**
     * normal and loading use GONE rather than setState's INVISIBLE, so the hidden view gives up
     * its space.
     */
    public void normal() {
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }


    public void loading() {
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Height 0 applies to the content view only. The outer layout added in initView keeps
     * wrap-content.
     */
    public void hide() {
        LinearLayout.LayoutParams lp 
            = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }


    public void show() {
        LinearLayout.LayoutParams lp 
            = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    
    private void initView(Context context) {
        mContext = context;
        LinearLayout moreView 
            = (LinearLayout)LayoutInflater.from(mContext)
                .inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        // The root was inflated with no parent, so its layout params are set here after addView.
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, 
                LayoutParams.WRAP_CONTENT));
                
        // These views must exist before setState or the margin methods run, which is why both
        // constructors call initView.
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }
    

}
