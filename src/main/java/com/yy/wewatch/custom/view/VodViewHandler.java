/*
 * Runs delayed video view work on its handler. Message 1 floats a heart bubble from the heart's
 * center to a computed point, and message 2 collapses the more menu.
 */
package com.yy.wewatch.custom.view;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

final class VodViewHandler extends Handler {
	private VodViewHandler(VodView view) {
		this.view = view;
	}

	VodViewHandler(VodView view, byte b) {
		this(view);
	}
	final VodView view;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what) {
        	case 1:
        		int []centerPos = view.getHeartCenterInView();
        		PointF fromPoint = new PointF(centerPos[0], centerPos[1]);
        		PointF toPoint = view.computeHeartBubblePosition(fromPoint);
        		// With no surface view the positions are still computed, but no bubble is drawn.
        		if (view.mSurfaceView != null) {
                	view.mSurfaceView.bubbleAnimation(fromPoint, toPoint);
            	}
        		break;
        	case 2:
        		if (view.mPopupMenu.isExpandedMenu()) {
                	VodView.rotateView(view.mMoreFunction, 45, 0);
                	view.mPopupMenu.hideMenu(true);
            	}
        		break;
        	default:
        		break;
        }
	}
}
