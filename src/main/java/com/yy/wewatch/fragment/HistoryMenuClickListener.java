/*
 * Handles the history row menu that a long press opens. The delete entry swaps the menu for a
 * confirmation dialog wired to DialogCancelClickListener and DialogConfirmClickListener. The three
 * share rows pass the selected session to shareSession with share types 0, 1 and 2. Every branch
 * other than delete acts on mSessionList at mSelectedPosition, which the long-press listener set.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.R;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.data.LiveSessionInfo;

final class HistoryMenuClickListener implements View.OnClickListener {
    HistoryMenuClickListener(HistoryFragment paramHistoryFragment) {
        fragment = paramHistoryFragment;
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.textView1) {
        	// The menu is closed before the confirmation dialog opens, so only one dialog is on
        	// screen.
        	fragment.mMenuDialog.dismiss();
        	Dialog dialog = new Dialog(fragment.getActivity(), R.style.dialog);
        	dialog.setContentView(R.layout.dialog_confirm);
        	((TextView)dialog.findViewById(R.id.tv_content)).setText(R.string.delete_video_tip);
        	TextView textView = (TextView)dialog.findViewById(R.id.cancelTextView);
        	TextView textView2 = (TextView)dialog.findViewById(R.id.okTextView);
        	// Both buttons get the dialog so they can close it; the confirm button also reaches
        	// the fragment through this listener.
        	textView.setOnClickListener(new DialogCancelClickListener(this, dialog));
        	textView2.setOnClickListener(new DialogConfirmClickListener(this, dialog));
        	dialog.show();
        }
        else if (v.getId() == R.id.relativeLayout1) {
            // mSelectedPosition must be a valid index into mSessionList; List.get throws if it is
            // out of range.
            LiveSessionInfo session = fragment.mSessionList.get(fragment.mSelectedPosition);
            // A session with no recorded video cannot be shared, so a toast is shown instead.
            if (!TextUtils.isEmpty(session.video))
            {
            	fragment.shareSession(session, 0);
            }
            else
            {
            	Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.record_failed_share), Toast.LENGTH_SHORT).show();
            }
            // The menu closes whether or not sharing started.
            fragment.mMenuDialog.dismiss();
        }
        else if (v.getId() == R.id.relativeLayout2) {
            LiveSessionInfo session = fragment.mSessionList.get(fragment.mSelectedPosition);
            if (!TextUtils.isEmpty(session.video))
            {
            	// Same as the branch above, with share type 1.
            	fragment.shareSession(session, 1);
            }
            else
            {
            	Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.record_failed_share), Toast.LENGTH_SHORT).show();
            }
            
            fragment.mMenuDialog.dismiss();
        }
        else if (v.getId() == R.id.relativeLayout3)
        {
            LiveSessionInfo session = fragment.mSessionList.get(fragment.mSelectedPosition);
            if (!TextUtils.isEmpty(session.video))
            {
            	// Same again, with share type 2.
            	fragment.shareSession(session, 2);
            }
            else
            {
            	Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.record_failed_share), Toast.LENGTH_SHORT).show();
            }
            fragment.mMenuDialog.dismiss();
        }
    }

    final HistoryFragment fragment;
}
