/*
 * Enlarges a view's touch area by installing a touch delegate on its parent. The area grows by 50
 * px above, below and to the right of the view's hit rectangle, and by 100 px to the left.
 */
package com.yy.wewatch.fragment;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchDelegateExpander implements Runnable {
    final View view;
    final int topPadding;
    final int bottomPadding;
    final int leftPadding;
    final int rightPadding;

    TouchDelegateExpander(View view) {
        this.view = view;
        topPadding = 50;
        bottomPadding = 50;
        leftPadding = 100;
        rightPadding = 50;
    }

    @Override
    public void run() {
        Rect delegateArea = new Rect();
        view.setEnabled(true);
        // The hit rectangle is in the parent's coordinates, which is what the parent's delegate
        // expects. For example, (200,100,300,150) becomes (100,50,350,200).
        view.getHitRect(delegateArea);
        delegateArea.top -= topPadding;
        delegateArea.bottom += bottomPadding;
        delegateArea.left -= leftPadding;
        delegateArea.right += rightPadding;

        TouchDelegate expandedArea = new TouchDelegate(delegateArea, view);
        // Only a View parent can hold a delegate, and setTouchDelegate replaces any earlier one.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(expandedArea);
        }
    }
}
