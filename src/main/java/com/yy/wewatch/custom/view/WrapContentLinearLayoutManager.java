/*
 * LinearLayoutManager override that measures the list to fit its content. For each index below
 * w(), it measures the item fetched from the recycler, margins included. When n is 0 it adds up
 * the widths and takes the height from the first item; otherwise it adds up the heights and takes
 * the width from the first item. An EXACTLY spec replaces the computed size, while AT_MOST and
 * UNSPECIFIED keep the computed size unclamped, and the result is set through v_2.
 */
package com.yy.wewatch.custom.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public final class WrapContentLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch pair filled by measureChild, width at index 0 and height at index 1, both including
     * margins. The same array is reused for each item.
     */
    private int[] measuredSize = new int[2];
    
    private WrapContentLinearLayoutManager() {
        super();
    }
    
    private WrapContentLinearLayoutManager(int o, boolean b) {
        super(o, b);
    }
    
    @Override
    public final void a(android.support.v7.widget.bd recycler, int widthMeasureSpec,
            int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < w(); i++) {
            int wSpec = View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED);
            measureChild(recycler, i, wSpec, hSpec, measuredSize);
            // Example with n == 0 and three items of 100 by 40 including margins: width becomes
            // 300 and height 40, taken from the first item.
            if (n == 0) {
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        // With an EXACTLY width of 720, the 300 above becomes 720. Under AT_MOST it stays 300
        // whatever the spec size is.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
            default:
                break;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            default:
                break;
        }
        v_2.setMeasuredDimension(width, height);
    }
    
    private void measureChild(android.support.v7.widget.bd recycler, int position,
            int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.b(position);
        // A null view writes nothing, so the array keeps the previous item's values.
        if (view != null) {
            android.support.v7.widget.az p 
                = (android.support.v7.widget.az) view.getLayoutParams();
            // getChildMeasureSpec combines the given spec, the s()+u() or t()+v() sum passed as
            // its padding argument, and the item's own layout width or height.
            int childWidthSpec 
                = ViewGroup.getChildMeasureSpec(widthSpec, 
                        s() + u(),
                        p.width);
            int childHeightSpec 
                = ViewGroup.getChildMeasureSpec(heightSpec, 
                        t() + v(),
                        p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = 
                    view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = 
                    view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.a(view);
        }
    }
}
