/*
 * Handles taps on the publish screen's pop-up menu by child index. Item 0 switches camera, 1
 * toggles the torch, 2 toggles the microphone, 3 opens the bulletin editor, 4 opens the title and
 * location editor, and 5 hides the whole live view. Every tap first hides the soft keyboard and
 * cancels message 2 on the live view's handler, and each action ends with its click report.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;
import android.widget.ImageView;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.yy.wewatch.R;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class PublishMenuItemListener implements OnItemClickListener {

    @Override
    public final void onItemClick(View view, int position) {
        if (liveView.mActivity != null) {
            SoftInputHelper.hideKeyboard(liveView.mActivity);
        }
        if (liveView.mHandler != null) {
            liveView.mHandler.removeMessages(2);
        }
        // Positions are child indexes, so this mapping depends on the order of resources given to
        // setMenuItem. Other positions only do the two steps above.
        if (position == 0) {
            // Asks for the other camera: type 1 requests index 0, and any other type requests
            // index 1.
            int tmpCameraIndex = 0;
            if (liveView.mPublishController.getCameraType() != 1)
                tmpCameraIndex = 1;
            liveView.mPublishController.switchCamera(tmpCameraIndex);
            // Runs after switchCamera, so the refresh sees the new camera.
            liveView.updatePopupMenuItems();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_CameraBtn_Click, null);
        } else if (position == 1) {
            // Reads the current torch mode and requests the opposite, setting the item's icon to
            // the new state first. The cast relies on items being the ImageViews that setMenuItem
            // creates.
            if (!YCMedia.getInstance().getTorchMode()) {
                ((ImageView) view).setImageResource(R.drawable.more_function_btn_light_on_selector);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCChangeTorchMode(true));
            } else {
                ((ImageView) view).setImageResource(R.drawable.more_function_btn_light_off_selector);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCChangeTorchMode(false));
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_FlashBtn_Click, null);
        } else if (position == 2) {
            // Flips the stored flag first, so the request and the icon both follow the new value.
            liveView.mIsMicOpen = !liveView.mIsMicOpen;
            if (liveView.mIsMicOpen) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
                ((ImageView) view).setImageResource(R.drawable.more_function_btn_mic_on_selector);
            } else {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                ((ImageView) view).setImageResource(R.drawable.more_function_btn_mic_off_selector);
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_MikeBtn_Click, null);
        } else if (position == 3) {
            // Turns the more button back from 45 to 0 degrees, matching the close path of
            // MoreButtonClickListener, before the animated collapse.
            PublishLiveView.rotateView(liveView.mMoreFunction, 45, 0);
            liveView.mPopupMenuView.hideMenu(true);
            liveView.mBulletinInfoRelativeLayout.setVisibility(View.VISIBLE);
            liveView.mBulletinEditView.requestFocus();
            // Fills the editor from the current live state, which must be non-null here.
            liveView.mBulletinEditView.updateEditTextBulletin(liveView.mPublishController.getLiveState().current.bulletins);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_BroadcastBtn_Click, null);
        } else if (position == 4) {
            PublishLiveView.rotateView(liveView.mMoreFunction, 45, 0);
            liveView.mPopupMenuView.hideMenu(true);
            liveView.mEditInfoView.updateTitle(liveView.mPublishController.getLiveState().current.title);
            // Reads desc directly, so current.location must be non-null.
            liveView.mEditInfoView.updateLocation(liveView.mPublishController.getLiveState().current.location.desc);
            liveView.mEditInfoView.requestFocus();
            liveView.mInfoEditRelativeLayout.setVisibility(View.VISIBLE);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_EditBtn_Click, null);
        } else if (position == 5) {
            // Cancels any button rotation and hides the items without animation before the whole
            // live view goes GONE.
            liveView.mMoreFunction.clearAnimation();
            liveView.mPopupMenuView.hideMenu(false);
            SoftInputHelper.hideKeyboard(liveView.mActivity);
            liveView.setVisibility(View.GONE);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_FullScreenBtn_Click, null);
        }
    }

    final PublishLiveView liveView;
    PublishMenuItemListener(PublishLiveView Livepublishview) {
        liveView = Livepublishview;
    }
}
