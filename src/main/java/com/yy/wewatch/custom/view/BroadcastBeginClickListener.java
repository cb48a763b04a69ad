package com.yy.wewatch.custom.view;

import com.yy.wewatch.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.yy.wewatch.activity.LocationActivity;
import com.yy.wewatch.activity.WhiteListActivity;
import com.yy.wewatch.location.LocationService;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

import java.util.ArrayList;

/**
 * Dispatches clicks on BroadcastBeginView's controls by comparing the clicked view with its
 * fields. The location and white-list images open LocationActivity and WhiteListActivity for a
 * result, with request codes 1111 and 1112. The begin button starts a live session only when
 * mPublishController reports camera state 3. The switch button toggles the camera unless the state
 * is 1 or 2, and the share button opens the share dialog.
 */
final class BroadcastBeginClickListener
  implements View.OnClickListener
{
  final BroadcastBeginView view;
  
  BroadcastBeginClickListener(BroadcastBeginView paramBroadcastBeginView)
  {
    view = paramBroadcastBeginView;
  }
  
  public final void onClick(View paramView)
  {
    int i = 0;
    if (paramView == view.mLocationImg)
    {
      Intent localIntent = new Intent(view.getContext(), LocationActivity.class);
      Bundle localBundle = new Bundle();
      if (view.mPublishController.getLiveState().location != null) {
        localIntent.putExtra("baiduLocation", view.mPublishController.getLiveState().location.desc);
      }
      ArrayList localArrayList = view.mPublishController.getLiveState().nearbyPlaces;
      // With no nearby places, the location extra is overwritten with an empty string and a single
      // location request is made; the activity still receives an empty array.
      if (localArrayList.isEmpty())
      {
        localIntent.putExtra("baiduLocation", "");
        LocationService.getInstance().requestOnce();
      }
      localBundle.putStringArray("locationArray", (String[])localArrayList.toArray(new String[localArrayList.size()]));
      localIntent.putExtras(localBundle);
      localIntent.putExtra("shareLocation", view.mShareLocationIndex);
      view.mActivity.startActivityForResult(localIntent, 1111);
    }
    else if (paramView == view.mWhiteListImg)
    {
      Intent localIntent = new Intent(view.getContext(), WhiteListActivity.class);
      Bundle localBundle = new Bundle();
      localBundle.putLongArray("uidArray", view.mWhiteListArray);
      localIntent.putExtras(localBundle);
      view.mActivity.startActivityForResult(localIntent, 1112);
    }
    else if (paramView == view.mBeginBtn)
    {
      // State 3 is the only one that creates a session. States 2 and 1 show a toast, and any other
      // state does nothing.
      if (view.mPublishController.getCameraState() == 3)
      {
        // The button is disabled before createLiveSession is called, and this listener never
        // enables it again.
        view.setBeginButtonClickable(false);
        view.mPublishController.createLiveSession(view.mTitleEditText.getText().toString(), view.mLocationText.getText().toString(), view.mShareCode, view.mWhiteListArray);
        // The title is read again after the session request to pick the report label: an empty
        // title reports the default-title label, and any other title reports the custom-title
        // label.
        if (view.mTitleEditText.getText().toString().equals("")) {
          HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_PublishBtn_Click, ReportLabel.REPORT_LABEL_PUBLISH_VIDEO_DEFAULT_TITLE);
        } else {
          HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_PublishBtn_Click, ReportLabel.REPORT_LABEL_PUBLISH_VIDEO_CUSTOM_TITLE);
        }
      }
      else if (view.mPublishController.getCameraState() == 2)
      {
        Toast.makeText(view.getContext(), R.string.not_open_camera, Toast.LENGTH_SHORT).show();
      }
      else if (view.mPublishController.getCameraState() == 1)
      {
        Toast.makeText(view.getContext(), R.string.camera_not_ready, Toast.LENGTH_SHORT).show();
      }
    }
    else if (paramView == view.mSwitchCamera)
    {
      // Unlike the begin button, any state other than 2 or 1, including 3, lets the camera switch.
      if (view.mPublishController.getCameraState() == 2)
      {
        Toast.makeText(view.getContext(), R.string.no_switch_camera, Toast.LENGTH_SHORT).show();
      }
      else if (view.mPublishController.getCameraState() == 1)
      {
        Toast.makeText(view.getContext(), R.string.camera_not_ready, Toast.LENGTH_SHORT).show();
      }
      else
      {
        // Toggle between camera 0 and camera 1
        int j = view.mPublishController.getCameraType() != 1 ? 1 : i;
        // Type 1 maps to 0, and any other type, including 0, maps to 1.
        view.mPublishController.switchCamera(j);
      }
    }
    else if (paramView == view.mShareBtn)
    {
      view.showShareDialog();
    }
  }
}
