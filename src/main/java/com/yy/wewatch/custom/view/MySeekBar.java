/*
 * Draws a horizontal seek bar from three child images built in code from styled attributes: a
 * thumb, a progress fill and a full-width track. Progress is a float measured against
 * mMaxProgress. updateProgress turns it into a fraction clamped to 0..1, places the thumb and
 * stretches the fill to the thumb's centre. Touch input maps x positions back to progress through
 * seekToX. From finger down until up or cancel, mIsDragging makes external setProgress calls be
 * ignored. The listener hears every progress change, the start of a tap on the track, and the end
 * of any touch that was not a still tap on the thumb.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.wewatch.R;

public class MySeekBar extends RelativeLayout {

    private Drawable mThumbPlayDrawable = null;
    private Drawable mProgressBackgroundDrawable = null;
    private Drawable mProgressDrawable = null;
    private int mProgressHeight = 0;
    private int mProgressMargin = 0;

    private ImageView mSeekBarBackgroundImg = null;
    private ImageView mSeekBarProgressImg = null;
    private ImageView mThumbImg = null;

    private float mMaxProgress = 0;
    private float mCurrentProgress = 0;
    private float mProgressPercentage = 0;
    private int mThumbDrawableWidth = 0;

    private int mScaledTouchSlop = 0;
    private float mTouchDownX = 0;
    private float mTouchDownY = 0;
    private boolean mIsClickOnThumb = false;
    private boolean mIsDragging = false;

    private SeekBarListener mSeekBarListener = null;

    public MySeekBar(Context context) {
        super(context);
        // Without attributes every drawable is null, the thumb width and bar height are 0 and the
        // touch slop stays 0, so any horizontal move counts as a drag.
        initViews();
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySeekBar,
                defStyle, 0);

        // The thumb drawable at attribute index 0 must be present, because its intrinsic width
        // sizes the margins and the thumb's travel.
        mThumbPlayDrawable = a.getDrawable(0);
        mThumbDrawableWidth = mThumbPlayDrawable.getIntrinsicWidth();

        mProgressBackgroundDrawable = a.getDrawable(1);

        mProgressDrawable = a.getDrawable(3);

        // Falls back to 8 pixels when the attribute is absent.
        mProgressHeight = a.getDimensionPixelSize(2, 8);

        a.recycle();

        initViews();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mScaledTouchSlop = configuration.getScaledTouchSlop();
    }

    private void initViews() {
        mThumbImg = new ImageView(getContext());
        mThumbImg.setImageDrawable(mThumbPlayDrawable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The fixed id 1 lets the fill and the track align their top and bottom to the thumb.
        mThumbImg.setId(1);
        addView(mThumbImg, params);

        // Centres the bar vertically on the thumb; with a 40px thumb and an 8px bar the margin is
        // 16.
        mProgressMargin = (mThumbDrawableWidth - mProgressHeight) / 2;

        mSeekBarProgressImg = new ImageView(getContext());
        mSeekBarProgressImg.setBackgroundDrawable(mProgressDrawable);
        // Starts half a thumb wide, the same width updateProgress gives at zero progress.
        LayoutParams progressLP = new LayoutParams(mThumbDrawableWidth / 2, mProgressHeight);
        progressLP.setMargins(mProgressMargin, mProgressMargin, mProgressMargin, mProgressMargin);
        progressLP.addRule(RelativeLayout.ALIGN_TOP, 1);
        progressLP.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        // Index 0 puts the fill behind the thumb. The track is inserted at 0 afterwards, so the
        // final drawing order is track, fill, thumb.
        addView(mSeekBarProgressImg, 0, progressLP);

        mSeekBarBackgroundImg = new ImageView(getContext());
        mSeekBarBackgroundImg.setBackgroundDrawable(mProgressBackgroundDrawable);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, mProgressHeight);
        params2.setMargins(mProgressMargin, mProgressMargin, mProgressMargin,
                mProgressMargin);
        params2.addRule(RelativeLayout.ALIGN_TOP, 1);
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        addView(mSeekBarBackgroundImg, 0, params2);
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
    }

    public float getMaxProgress() {
        return mMaxProgress;
    }

    public void setProgress(float progress) {
        //正在拖动，优先不更新progress
        if (!mIsDragging) {
            updateProgress(progress, false);
        }
    }

    private void updateProgress(float progress, boolean fromUser) {
        mCurrentProgress = progress;
        // A non-positive max or a negative progress gives 0 percent, which also avoids dividing by
        // zero. The raw progress is still stored and reported.
        if (mMaxProgress <= 0 || progress < 0) {
            mProgressPercentage = 0;
        } else {
            mProgressPercentage = mCurrentProgress / mMaxProgress;
            //防止当前进度大于最大进度
            mProgressPercentage = mProgressPercentage > 1 ? 1 : mProgressPercentage;
        }

        int backgroundWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The thumb travels over the track minus its own width. With width 500, padding 10 on each
        // side and a 40px thumb, the track is 480 and 50 percent puts the thumb at 440*0.5+10 =
        // 230.
        float thumbX = ((backgroundWidth - mThumbDrawableWidth) * mProgressPercentage) + getPaddingLeft();
        mThumbImg.setX(thumbX);
        int dw = mThumbDrawableWidth / 2;
        RelativeLayout.LayoutParams progressLp = (RelativeLayout.LayoutParams) mSeekBarProgressImg.getLayoutParams();
        if (thumbX > 0) {
            // The fill ends at the thumb's centre: 230 + 20 = 250 in that example, capped at the
            // track width.
            progressLp.width = (int) thumbX + dw;
            if (progressLp.width > backgroundWidth) {
                progressLp.width = backgroundWidth;
            }
        } else {
            progressLp.width = dw;
        }
        mSeekBarProgressImg.setLayoutParams(progressLp);
        requestLayout();
        invalidate();
        if (mSeekBarListener != null) {
            // Also fires for updates made from code, with fromUser false.
            mSeekBarListener.onProgressChanged(mCurrentProgress, fromUser);
        }
    }

    public float getProgress() {
        return mCurrentProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Rect rect = new Rect();
                // The thumb rectangle and the raw coordinates are both in screen space, so they
                // can be compared directly.
                mThumbImg.getGlobalVisibleRect(rect);
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Set on every down, not only on thumb presses, so setProgress is blocked for the
                // whole gesture.
                mIsDragging = true;
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                if (rect.contains((int) rawX, (int) rawY)) {
                    mIsClickOnThumb = true;
                } else {
                    //点击在progress区域直接seek
                    seekToX(mTouchDownX);
                    mIsClickOnThumb = false;
                    if (mSeekBarListener != null) {
                        mSeekBarListener.onSeekStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsDragging = false;
                // A thumb press that never moved past the slop ends here without seeking or
                // calling the listener.
                if (!mIsClickOnThumb) {
                    float ux = event.getX();
                    seekToX(ux);
                    if (mSeekBarListener != null) {
                        mSeekBarListener.onSeekBarAttached(this);
                    }
                } else {
                    mIsClickOnThumb = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                mIsClickOnThumb = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // Only horizontal distance from the down point counts. Once past the slop, a thumb
                // press becomes a drag and the progress follows the finger.
                if (Math.abs(moveX - mTouchDownX) > mScaledTouchSlop) {
                    if (mIsClickOnThumb) {
                        mIsClickOnThumb = false;
                    }
                    seekToX(moveX);
                }
                break;
        }
        // Consuming every event keeps the later move and up events coming to this view.
        return true;
    }

    private void seekToX(float x) {
        int backgroundWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float dx = x - getPaddingLeft();
        // Clamped to the track. With padding 10 and a 480 track, x = 250 gives dx 240, which is
        // half of mMaxProgress; x = 600 gives the full value.
        dx = dx <= 0 ? 0 : (dx >= backgroundWidth ? backgroundWidth : dx);
        float progress = dx / backgroundWidth * mMaxProgress;
        updateProgress(progress, true);
    }

    public void setSeekbarListener(SeekBarListener listener) {
        mSeekBarListener = listener;
    }

}
