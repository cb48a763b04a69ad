package com.yy.wewatch.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.data.LiveSessionInfo;

/**
 * Handles the long-press menu for the session stored in mSelectedPosition.
 */
final class HistoryMenuClickListener implements View.OnClickListener {
    HistoryMenuClickListener(HistoryFragment paramHistoryFragment) {
        fragment = paramHistoryFragment;
    }

    public final void onClick(View v) {
        // Opens a confirm dialog; its confirm button goes through DialogConfirmClickListener.
        if (v.getId() == 2131361804) {
        	fragment.mMenuDialog.dismiss();
        	Dialog dialog = new Dialog(fragment.getActivity(), 2131165186);
        	dialog.setContentView(2130903067);
        	((TextView)dialog.findViewById(2131361929)).setText(2131099767);
        	TextView textView = (TextView)dialog.findViewById(2131361931);
        	TextView textView2 = (TextView)dialog.findViewById(2131361932);
        	textView.setOnClickListener(new DialogCancelClickListener(this, dialog));
        	textView2.setOnClickListener(new DialogConfirmClickListener(this, dialog));
        	dialog.show();
        }
        else if (v.getId() == 2131361847) {
            // mSelectedPosition must still be a valid index into mSessionList, or get throws.
            LiveSessionInfo session = (LiveSessionInfo) fragment.mSessionList.get(fragment.mSelectedPosition);
            if (!TextUtils.isEmpty(session.video))
            {
            	// The three menu entries differ only in the mode they pass: 0, 1 or 2.
            	fragment.shareSession(session, 0);
            }
            else
            {
            	Toast.makeText(fragment.getActivity(), fragment.getResources().getString(2131099727), Toast.LENGTH_SHORT).show();
            }
            // The menu is dismissed in both cases, even when the session has no video.
            fragment.mMenuDialog.dismiss();
        }
        else if (v.getId() == 2131361848) {
            LiveSessionInfo session = (LiveSessionInfo) fragment.mSessionList.get(fragment.mSelectedPosition);
            if (!TextUtils.isEmpty(session.video))
            {
            	fragment.shareSession(session, 1);
            }
            else
            {
            	Toast.makeText(fragment.getActivity(), fragment.getResources().getString(2131099727), Toast.LENGTH_SHORT).show();
            }
            
            fragment.mMenuDialog.dismiss();
        }
        else if (v.getId() == 2131361886)
        {
            LiveSessionInfo session = (LiveSessionInfo) fragment.mSessionList.get(fragment.mSelectedPosition);
            if (!TextUtils.isEmpty(session.video))
            {
            	fragment.shareSession(session, 2);
            }
            else
            {
            	Toast.makeText(fragment.getActivity(), fragment.getResources().getString(2131099727), Toast.LENGTH_SHORT).show();
            }
            fragment.mMenuDialog.dismiss();
        }
    }

    final HistoryFragment fragment;
}
