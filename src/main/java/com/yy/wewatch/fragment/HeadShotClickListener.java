/*
 * Routes taps in the head-shot picker dialog by view id: textView1 takes a photo, textView2 picks
 * one, and textView3 closes the dialog.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.R;
import android.view.View;

final class HeadShotClickListener implements View.OnClickListener {
    HeadShotClickListener(MeFragment paramMeFragment) {
        fragment = paramMeFragment;
    }

    public final void onClick(View v) {
        // The dialog is closed after the photo action starts, and only if it exists; any other
        // view id does nothing.
        if (v.getId() == R.id.textView1) {
        	fragment.takePhoto();
        	if(fragment.mHeadShotDialog != null){
        		fragment.mHeadShotDialog.dismiss();
        	}
        } else if (v.getId() == R.id.textView2) {
            fragment.pickPhoto();
            if(fragment.mHeadShotDialog != null){
                fragment.mHeadShotDialog.dismiss();
            }
        } else if(v.getId() == R.id.textView3) {
            if(fragment.mHeadShotDialog != null){
            	// Unlike dismiss, cancel also fires the dialog's cancel listener if one is set.
            	fragment.mHeadShotDialog.cancel();
            }
        }
    }

    final MeFragment fragment;
}
