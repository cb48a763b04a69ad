package com.yy.wewatch.activity;

import android.util.Log;

import com.yy.wewatch.custom.live.ChatRecordController;
import com.yy.wewatch.custom.live.RecordEntry;
import com.yy.wewatch.custom.view.MySeekBar;
import com.yy.wewatch.custom.view.SeekBarListener;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Rebuilds the viewer count, heart count and viewer list for the new position when the user
 * releases the seek bar.
 */
final class VodSeekBarListener
  implements SeekBarListener
{
  final VodActivity activity;

  VodSeekBarListener(VodActivity paramVodActivity)
  {
    this.activity = paramVodActivity;
  }
  
  @Override
  public final void onSeekStop(MySeekBar paramMySeekBar)
  {
    Log.e("demouser", "onStopTracking");
    // Drops pending progress updates so they cannot move the bar back while the seek is applied.
    this.activity.progressHandler.removeCallbacksAndMessages(null);
    long l = paramMySeekBar.getProgress();
    // viewers at the new position: joins minus leaves recorded up to it
    int m = 0;
    // Every scan stops at the first entry later than the position, so records must be in timestamp
    // order.
    for (RecordEntry localEntry : this.activity.vodController.recordController.records)
    {
      if (localEntry.timestamp > l) {
        break;
      }
      if (localEntry.content.contains("\"joinSession\":true"))
      {
        m += 1;
        continue;
      }
      m = localEntry.content.contains("\"leaveSession\":true") ? m - 1 : m;
    }
    // Each recorded entry holding a heart counts as one, e.g. three such entries before the
    // position show 3.
    int i = 0;
    for (RecordEntry localEntry : this.activity.vodController.recordController.records)
    {
      if (localEntry.timestamp > l) {
        break;
      }
      i = localEntry.content.contains("\"heartNumber\":1") ? i + 1 : i;
    }
    ChatRecordController localController = this.activity.vodController.recordController;
    // A LinkedHashMap keeps join order, and a repeated join by the same uid overwrites the entry
    // without moving it.
    LinkedHashMap localLinkedHashMap = new LinkedHashMap();
    for (RecordEntry localEntry : localController.records)
    {
      if (localEntry.timestamp > l) {
        break;
      }
      if (localEntry.content.contains("\"joinSession\":true"))
      {
        CommentInfo localCommentInfo = new CommentInfo(localEntry.content);
        UserInfo localUserInfo = new UserInfo(localCommentInfo.uid);
        localUserInfo.nickname = localCommentInfo.nickName;
        localUserInfo.avatar = localCommentInfo.headShot;
        localLinkedHashMap.put(Long.valueOf(localUserInfo.uid), localUserInfo);
        continue;
      }
      if (localEntry.content.contains("\"leaveSession\":true")) {
        localLinkedHashMap.remove(Long.valueOf(new CommentInfo(localEntry.content).uid));
      }
    }
    ArrayList localArrayList = new ArrayList(localLinkedHashMap.values());
    // Reversed so the most recent joiner comes first.
    Collections.reverse(localArrayList);
    this.activity.vodView.resetUserInfoList(localArrayList);
    this.activity.vodView.setHeartNumber(i);
    this.activity.vodView.setViewerNumber(m);
    // The view counters are set before seeking, so they already match the new position when
    // playback resumes.
    this.activity.vodController.seekTo(l);
    this.activity.lastPosition = l;
    this.activity.seekPending = true;
    this.activity.seekBarTracking = false;
  }
  
  @Override
  public final void onProgressChanged(float paramFloat, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      Log.e("demouser", "onseek change");
      if (!this.activity.seekBarTracking) {
        this.activity.seekBarTracking = true;
      }
      // Progress is in milliseconds and the label shows seconds, e.g. 65432 becomes 65.
      this.activity.vodView.setCurrentTimeLength((int)paramFloat / 1000);
    }
  }
  
  @Override
  public final void onSeekStart()
  {
    Log.e("demouser", "onStart  Tracking");
    this.activity.seekBarTracking = true;
  }
}
