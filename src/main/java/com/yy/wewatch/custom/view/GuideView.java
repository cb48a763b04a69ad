/*
 * Overlays a full-size guide screen that shows one image from a list of drawable ids, with a skip
 * image pinned to the bottom-right corner. Both images send their clicks to one
 * GuideClickListener, and the view consumes every touch that reaches it, so the screen underneath
 * does not react. dismiss removes the overlay and records in the default SharedPreferences that
 * the first-start guide has been seen. For users whose type is not 1 it also calls
 * ShareHelper.hideTip.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.wewatch.R;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.share.ShareHelper;

public class GuideView extends RelativeLayout {
    /**
     * Index of the image currently shown; setGuideResIds resets it to 0.
     */
    int mIndex = 0;
    int[] mResIds = null;
    ImageView mImageView = null;
    ImageView mSkipImageView = null;
    private OnClickListener mOnClickListener = new GuideClickListener(this);

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setClickable(true);
        mImageView.setOnClickListener(mOnClickListener);
        // -1 is MATCH_PARENT for both sides, so the guide image fills the overlay. It is added
        // first, so the skip image added later is drawn on top.
        addView(mImageView, -1, -1);
        mSkipImageView = new ImageView(getContext());
        mSkipImageView.setImageResource(R.drawable.wewatch_guide_step_skip);
        mSkipImageView.setClickable(true);
        mSkipImageView.setOnClickListener(mOnClickListener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        // A bottom margin from a dimension resource lifts the skip image off the bottom edge.
        params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.guide_skip_margin_bottom));
        addView(mSkipImageView, params);
    }

    public void setGuideResIds(int[] resIds) {
        // Restarts at the first image, and resIds must be non-empty because mResIds[0] is read at
        // once. Indices 0 and 1 stretch with FIT_XY and later ones align with FIT_END; with mIndex
        // just reset, FIT_XY applies here.
        mIndex =0;
        mResIds = resIds;
        if(mIndex == 0 || mIndex == 1) {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_END);
        }
        mImageView.setImageResource(mResIds[mIndex]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view; the clickable child images
        // still get their clicks first through normal dispatch.
        return true;
    }

    void dismiss() {
        ((RelativeLayout) getParent()).removeView(this);
        Context context = getContext();
        if(context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Editor editor = preferences.edit();
            editor.putBoolean("FirstStartupWewatch", false).apply();
        }
        if (DataManager.getInstance().getUser().type != 1) {
            ShareHelper.hideTip();
        }
    }
}
