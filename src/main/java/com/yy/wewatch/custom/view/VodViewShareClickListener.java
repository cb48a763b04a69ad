/*
 * Handles a share dialog button by its Integer tag. Tag 5 cancels the dialog, and any other tag
 * shares by that type and then dismisses the dialog.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

final class VodViewShareClickListener implements View.OnClickListener {
	VodViewShareClickListener(VodView vodView) {
		this.view = vodView;
	}
	final VodView view;
	
	@Override
	public void onClick(View v) {
        if (v.getTag().equals(Integer.valueOf(5))) {
            if (view.mShareDialog != null) {
            	view.mShareDialog.cancel();
            }
        } else {
            if (v.getTag().equals(Integer.valueOf(2))) {
            	// Tag 2 sets isWeiboShareAuth, which VodViewShareListener resets when a share
            	// result comes back.
            	view.isWeiboShareAuth = true;
            }
            view.shareLiveByType((Integer) v.getTag());
            view.mShareDialog.dismiss();
        }
    }
}
