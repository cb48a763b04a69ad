/*
 * Vertical pop-up menu of image buttons built from drawable resource ids, stacked top to bottom by
 * its own measure and layout. showMenu and hideMenu expand or collapse it with optional
 * slide-and-fade animations. setMenuItem rebuilds the children, and every item click goes through
 * one MenuItemClickListener that reports the child index to the OnItemClickListener. An animated
 * hide finishes asynchronously: the last item's animation listener posts a MenuHideRunnable that
 * makes the items and the menu GONE.
 */
package com.yy.wewatch.custom.view.publishview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PopupMenuView extends RelativeLayout {
    /**
     * Top and bottom padding in pixels for every item image, adding 40 to each item's measured
     * height.
     */
    private final int PADDING = 20;
    /**
     * showMenu and hideMenu each return early when the flag already has their value, so repeated
     * calls do nothing.
     */
    private boolean mExpanded = false;
    
    /**
     * Package-visible so MenuItemClickListener can read it. While it is null, item clicks do
     * nothing after the index search.
     */
    OnItemClickListener mOnItemClickListener = null;
    
    /**
     * One instance serves all items and tells them apart by child index.
     */
    private View.OnClickListener mOnMenuClickListener = new MenuItemClickListener(this);
    
    public PopupMenuView(Context context) {
        super(context);
    }
    
    public PopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PopupMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    /**
     * Items follow array order, so a click's position is its index in res. enabled may be shorter
     * than res and missing entries count as enabled, e.g. six resources with enabled {true, false}
     * disable only item 1.
     */
    public void setMenuItem(int[] res, boolean[] enabled) {
        // Discards the previous items before rebuilding.
        removeAllViews();
        
        for (int i = 0; i < res.length; i++) {
            int vres = res[i];
            boolean venabled = true;
            
            if (i < enabled.length) {
                venabled = enabled[i];
            }
            
            ImageView view = new ImageView(getContext());
            view.setImageResource(vres);
            view.setPadding(0, PADDING, 0, PADDING);
            view.setClickable(true);
            view.setOnClickListener(mOnMenuClickListener);
            
            if (venabled == false) {
                view.setEnabled(venabled);
            }
            
            // Items built while collapsed start GONE so showMenu can reveal them; while expanded
            // they appear at once without animation.
            if (mExpanded == false) {
                view.setVisibility(View.GONE);
            }
            
            addView(view, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        
        requestLayout();
        invalidate();
    }
    
    /**
     * With animated false, the items are hidden at once and the menu keeps its own visibility.
     * With animated true, they slide and fade out, and MenuHideRunnable later hides them and the
     * menu.
     */
    public void hideMenu(boolean animated) {
        if (mExpanded) {
            mExpanded = false;
            
            if (animated) {
                AnimationSet animationSet;
                View child;
                
                for (int i = 0; i < getChildCount(); i++) {
                    child = getChildAt(i);
                    animationSet = new AnimationSet(false);
                    // Keeps x and moves each item up by the menu's height (RELATIVE_TO_PARENT -1),
                    // so the items rise out of their slots.
                    animationSet.addAnimation(new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.ABSOLUTE, 0.0f,
                            TranslateAnimation.RELATIVE_TO_PARENT, -1.0f));
                    animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                    animationSet.setInterpolator(new DecelerateInterpolator());
                    animationSet.setDuration(400);
                    
                    child.setAnimation(animationSet);
                    
                    // All items share the same 400 ms timing, so the last one's end marks the end
                    // of the whole hide and only it gets the listener. With no children, only
                    // mExpanded changes.
                    if (i == getChildCount() - 1) {
                        animationSet.setAnimationListener(new MenuHideAnimationListener(this));
                    }
                }
                
                // setAnimation only schedules the animations; this redraw request lets them run.
                invalidate();
            } else {
                View view;
                
                for (int i = 0; i < getChildCount(); i++) {
                    view = getChildAt(i);
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
                
                requestLayout();
            }
        }
    }
    
    /**
     * Makes the menu and every item VISIBLE before any animation, so the items show even when
     * animated is false.
     */
    public void showMenu(boolean animated) {
        if (mExpanded == false) {
            mExpanded = true;
            setVisibility(View.VISIBLE);
            
            View child;
            
            for (int i = 0; i < getChildCount(); i++) {
                child = getChildAt(i);
                child.setVisibility(View.VISIBLE);
                
                if (animated) {
                    AnimationSet animationSet = new AnimationSet(false);
                    // Each item drops from one menu height above its slot (RELATIVE_TO_PARENT -1)
                    // into place, keeping x, and the overshoot lets it pass the slot and settle
                    // back.
                    TranslateAnimation t = 
                        new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                                               0.0f, 
                                               TranslateAnimation.RELATIVE_TO_SELF, 
                                               0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 
                                               -1.0f, 
                                               TranslateAnimation.RELATIVE_TO_SELF, 
                                               0.0f);
                    t.setInterpolator(new OvershootInterpolator(1.5f));
                    animationSet.addAnimation(t);
                    
                    AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
                    alpha.setInterpolator(new DecelerateInterpolator());
                    animationSet.addAnimation(alpha);
                    
                    animationSet.setDuration(400);
                    // Staggers items 30 ms apart: item 0 starts at once, and item 5 starts at 150
                    // ms and ends at 550 ms.
                    animationSet.setStartOffset(i * 30);
                    child.setAnimation(animationSet);
                }
            }
        }
    }
    
    public boolean isExpandedMenu() {
        return mExpanded;
    }
    
    /**
     * Sizes the menu as a single column: the width of the widest item and the sum of item heights.
     * For example, items 96, 96 and 120 tall and at most 80 wide give 80 by 312. Every child
     * counts, GONE ones included.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure still runs, but setMeasuredDimension below replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int childCount = getChildCount();
        int width = 0;
        int height = 0;
        
        View child;
        
        for (int index = 0; index < childCount; index++) {
            child = getChildAt(index);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height += child.getMeasuredHeight();
            
            if (width < child.getMeasuredWidth()) {
                width = child.getMeasuredWidth();
            }
        }
        
        setMeasuredDimension(width, height);
    }
    
    /**
     * Overrides RelativeLayout placement and stacks items from the top at x 0 in child order;
     * heights 96, 96 and 120 put the tops at 0, 96 and 192.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        int childCount = getChildCount();
        int itemTop = 0;
        
        View child;
        
        for (int index = 0; index < childCount; index++) {
            child = getChildAt(index);
            child.layout(0, itemTop, child.getMeasuredWidth(), 
                itemTop + child.getMeasuredHeight());
            itemTop += child.getMeasuredHeight();
        }
    }
    
    /**
     * Builds the same staggered drop-and-fade-in animation that showMenu creates inline for the
     * item at index.
     */
    private static Animation createShowAnimation(int index) {
        AnimationSet animationSet = new AnimationSet(false);
        
        TranslateAnimation t = 
                new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                                       0.0f, 
                                       TranslateAnimation.RELATIVE_TO_SELF, 
                                       0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 
                                       -1.0f, 
                                       TranslateAnimation.RELATIVE_TO_SELF, 
                                       0.0f);
        t.setInterpolator(new OvershootInterpolator(1.5f));
        animationSet.addAnimation(t);
        
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(alpha);
        
        animationSet.setDuration(400);
        animationSet.setStartOffset(index * 30);
        
        return animationSet;
    }
    
    /**
     * Builds the same slide-up-and-fade-out animation that hideMenu creates inline, without a
     * listener.
     */
    private static Animation createHideAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f));
        animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(400);
        
        return animationSet;
    }
}
