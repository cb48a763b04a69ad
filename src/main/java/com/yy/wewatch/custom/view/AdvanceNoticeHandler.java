/*
 * Runs the timed events of an advance notice item on its handler, choosing by message code whether
 * to redraw the notice, show the delete dialog or enter edit mode.
 */
package com.yy.wewatch.custom.view;

import android.os.Handler;
import android.os.Message;

import com.yy.wewatch.data.DataManager;

import java.lang.ref.WeakReference;

final class AdvanceNoticeHandler extends Handler {
	public AdvanceNoticeHandler(AdvanceNoticeItemView view, AdvanceNoticeItemView view1) {
		item = view;
		viewRef = new WeakReference<>(view1);
	}
	
	final AdvanceNoticeItemView item;
	private WeakReference<AdvanceNoticeItemView> viewRef = null;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// The view is held weakly, so once it has been collected every message is dropped.
		AdvanceNoticeItemView v = viewRef.get();
        if (v != null) {
        	switch (msg.what) {
        		case AdvanceNoticeItemView.MSG_REFRESH_UI:
        			// The notice is redrawn from the weak view's prediction info but with the
        			// position of the strongly held item.
        			v.showAdvanceNotice(v.getmPredictionInfo(), item.mPosition);
        			break;
        		case AdvanceNoticeItemView.MSG_COUNTER_TIME_UP:
        			v.showDeleteDialog();
        			break;
        		case AdvanceNoticeItemView.MSG_COUNTER_3_MIN:
        			// only the owner of the notice may edit it
        			if (v.mPredictionInfo.owner.uid == DataManager.getInstance().getUserId()) {
        				v.enterEditMode();
                    }
        			break;
        		default:
        			break;
        	}
        }
	}
}
