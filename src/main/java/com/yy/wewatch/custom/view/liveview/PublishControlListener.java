/*
 * Handles taps on the LiveView popup menu items by position. Every tap first hides the keyboard,
 * drops any pending menu-collapse message, stops the more button's animation and hides the menu
 * without animating. Then 0 reports the live or prompts, 1 shares, 2 hides the whole LiveView for
 * full screen, 3 swaps cameras, 4 toggles the torch, 5 toggles the microphone and 6 asks to close
 * the link. Most branches also record a click event.
 */
package com.yy.wewatch.custom.view.liveview;

import com.yy.wewatch.R;
import android.view.View;
import android.widget.ImageView;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.yy.wewatch.custom.live.LinkMicController;
import com.yy.wewatch.custom.view.publishview.OnItemClickListener;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class PublishControlListener implements OnItemClickListener {
    final LiveView liveView;

    @Override
    public final void onItemClick(View view, int i) {
        if (liveView.mActivity != null) {
            SoftInputHelper.hideKeyboard(liveView.mActivity);
        }
        if (liveView.mHandler != null) {
            liveView.mHandler.removeMessages(2);
        }
        liveView.mMoreFunction.clearAnimation();
        liveView.mPopupMenuView.hideMenu(false);
        if (i == 0) {
            UserInfo userinfo1 = DataManager.getInstance().getUser();
            // A null user or any type other than 1 may report; type 1 gets the login prompt.
            if (userinfo1 == null || userinfo1.type != 1)
                liveView.showReportDialog();
            else
                liveView.showConfirmDialog();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ReportBtn_Click,
                    ReportLabel.REPORT_LABEL_REPORT_LIVE);
        } else if (i == 1) {
            liveView.showShareDialog();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Live_ShareBtn_Click, null);
        } else if (i == 2) {
            SoftInputHelper.hideKeyboard(liveView.mActivity);
            // Going GONE also makes BubbleTimerTask clear pending hearts on its next run, and
            // stops BubbleHandler from reposting bubbles.
            liveView.mIsFullScreen = true;
            liveView.setVisibility(View.GONE);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Live_FullScreenBtn_Click, null);
        } else if (i == 3) {
            // Positions 3 and 5 read mLiveController and its cameraListener without checking for
            // null.
            LinkMicController micController = liveView.mLiveController.cameraListener;
            int j = 1;
            // Camera type 1 becomes 0 and any other type becomes 1, so the cameras alternate; the
            // menu is then refreshed to match.
            if (micController.getCameraType() == 1) {
                j = 0;
            }
            micController.setCameraType(j);
            liveView.refreshPopupMenuItems();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_CameraBtn_Click, null);
        } else if (i == 4) {
            // The torch state is read from the media engine and inverted, and the icon resource is
            // swapped in each branch.
            if (YCMedia.getInstance().getTorchMode()) {
                ((ImageView) view).setImageResource(R.drawable.menu_flashlight_from_off_to_on_selector);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCChangeTorchMode(false));
            } else {
                ((ImageView) view).setImageResource(R.drawable.menu_flashlight_from_on_to_off_selector);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCChangeTorchMode(true));
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_FlashBtn_Click, null);
        } else if (i == 5) {
            LinkMicController micController = liveView.mLiveController.cameraListener;
            // The mic is opened when closed and closed when open. The casts at positions 4 and 5
            // expect the tapped item to be an ImageView.
            if (!micController.isMicOpen()) {
                micController.openMic();
                ((ImageView) view).setImageResource(R.drawable.menu_voice_from_on_to_off_selector);
            } else {
                micController.closeMic();
                ((ImageView) view).setImageResource(R.drawable.menu_voice_from_off_to_on_selector);
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_MikeBtn_Click, null);
        } else if (i == 6) {
            liveView.showCloseLinkMicDialog();
        }
    }

    PublishControlListener(LiveView view) {
        liveView = view;
    }
}
