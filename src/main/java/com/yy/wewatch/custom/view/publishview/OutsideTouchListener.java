/*
 * Touch handler for a container whose first child is a bulletin or info-edit panel. A press
 * outside that child's bounds calls the panel's exitView, and the handler consumes every event.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.wewatch.custom.view.LiveRoomBulletinView;
import com.yy.wewatch.custom.view.LiveRoomInfoEditView;

final class OutsideTouchListener implements View.OnTouchListener {
    final PublishLiveView liveView;
    OutsideTouchListener(PublishLiveView Livepublishview)
    {
        liveView = Livepublishview;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Requires v to be a ViewGroup with at least one child; otherwise the cast or the
            // child lookup throws.
            View view1 = ((ViewGroup) v).getChildAt(0);
            int[] al = new int[2];
            view1.getLocationInWindow(al);
            int i = (int) event.getX();
            int j = (int) event.getY();
            // Bounds are inclusive, so a press exactly on the child's right or bottom edge counts
            // as inside and does not exit.
            if (i < al[0] || i > al[0] + view1.getWidth() || j < al[1]
                    || j > al[1] + view1.getHeight()) {
                if (view1 instanceof LiveRoomBulletinView)
                    ((LiveRoomBulletinView) view1).exitView();
                else
                if (view1 instanceof LiveRoomInfoEditView)
                    ((LiveRoomInfoEditView) view1).exitView();
            }
        }
        // Returning true for every action keeps touches from reaching anything beneath the
        // container.
        return true;
    }
}
