/*
 * Handler that changes a ViewGroup on its Looper's thread from messages. A message with what 0
 * removes the group's first child, what 1 appends the View carried in obj, and any other code is
 * ignored. The group is held through a WeakReference, so once the group has been collected both
 * messages do nothing.
 */
package com.yy.wewatch.custom.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

final class CommentHandler extends Handler {
    public CommentHandler(CommentView commentView, ViewGroup viewGroup) {
        super();
        this.commentView = commentView;
        viewGroupRef = new WeakReference<ViewGroup>(viewGroup);
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            default:
                break;
                
            case 0:
                if (viewGroupRef.get() != null) {
                    viewGroupRef.get().removeViewAt(0);
                }
                break;
            case 1:
                View view = (View)message.obj;
                if (viewGroupRef.get() != null) {
                    // -2 is WRAP_CONTENT, so the added view takes its own width and height.
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
                    viewGroupRef.get().addView(view, layoutparams);
                }
                break;
        }
        return;
    }

    final CommentView commentView;
    private WeakReference<ViewGroup> viewGroupRef = null;
}
