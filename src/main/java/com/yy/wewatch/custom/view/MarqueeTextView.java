/*
 * Scrolls a single line of text as a marquee by attaching a MarqueeSpan to it. initSpan must run
 * first to store the repeat count and speed and to create the span. Until then setSpanText does
 * nothing, and isStop fails on the null span. Each setSpanText call rebuilds the padded text and
 * its duration on the same span object.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    /**
     * 跑马灯可滚动的TextView，定义一个对象，只需要在更换文字的时候重新设置一下就好了
     *
     */
    private MarqueeSpan mMarqueeSpanView = null;
    MarqueeSpanListener mMarqueeSpanViewListener = null;
    //重复循环次数
    private int mRepeat = -1;
    //每次滚动所需时间
    private int mSpeed = 0;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initSpan(int repeat, int speed,
                         MarqueeSpanListener listener) {
        mRepeat = repeat;
        mSpeed = speed;
        mMarqueeSpanView = new MarqueeSpan(this, getContext(), this);
        this.mMarqueeSpanViewListener = listener;
    }

    public void setSpanText(int span_width, String span_text) {

        if (mMarqueeSpanView != null) {
            String space = "";
            TextPaint textPaint = getPaint();
            while (textPaint.measureText(space) < span_width) space += " ";
            String content = space + span_text + space;//加上宽度的空格保证从第一个字开始显示，结束时消失
            mMarqueeSpanView.setSpanWidth(span_width);
            //重复循环次数
            mMarqueeSpanView.setRepeatCount(mRepeat);
            //每次滚动所需时间
            int duration = (int) (mSpeed * (1.0 * textPaint.measureText(content) /
                    span_width));
            // mSpeed is the time for one span width of travel. With mSpeed 5000, span_width 300
            // and padded content measuring 900, the duration is 15000.
            mMarqueeSpanView.setDuration(duration);
            SpannableString text = new SpannableString(content);
            text.setSpan(mMarqueeSpanView, 0, content.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setText(text, TextView.BufferType.SPANNABLE);
            setVisibility(VISIBLE);
            this.requestFocus();
        }
    }

    public void stopLoop() {
        if (mMarqueeSpanView != null) {
            mMarqueeSpanView.stopScroll();
        }
    }

    /**
     * Reports focus no matter which view actually holds it, so TextView behaves as though this
     * view were focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public boolean isStop() {
        return mMarqueeSpanView.isIdle();
    }
}
