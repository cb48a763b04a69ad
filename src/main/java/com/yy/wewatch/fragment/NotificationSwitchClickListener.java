/*
 * Toggles one notification setting per click. For each switch it reads the current value from the
 * shared settings, stores the inverse, sets the checkbox to match and uploads the config through
 * the fragment. It then reports a click event labelled with the new state. Five switches are plain
 * booleans, while the sound and vibration switches share one bitmask in the notify method value.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class NotificationSwitchClickListener implements View.OnClickListener {
    final NotificationFragment fragment;

    NotificationSwitchClickListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each branch writes the setting before calling uploadConfig, so the upload happens after
        // the new value is stored. The checkbox is set from the same inverted value, which keeps
        // view and setting in step.
        if (v == fragment.mCbLiveNotify) {
            boolean enable = DataManager.getInstance().getSettings().isRecvLiveNotify();
            DataManager.getInstance().getSettings().setRecvLiveNotify(!enable);
            fragment.mCbLiveNotify.setChecked(!enable);
            NotificationFragment.uploadConfig(fragment);
            // enable holds the old value, so true means the switch was just turned off and the
            // CLOSE label is reported.
            if (enable) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_FollowPublishSwitch_Click, ReportLabel.REPORT_LABEL_CLOSE);
            } else {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_FollowPublishSwitch_Click, ReportLabel.REPORT_LABEL_OPEN);
            }

        } else if (v == fragment.mCbBeFollowed) {
            boolean enable = DataManager.getInstance().getSettings().isNotifyBeFollowed();
            DataManager.getInstance().getSettings().setNotifyBeFollowed(!enable);
            fragment.mCbBeFollowed.setChecked(!enable);
            NotificationFragment.uploadConfig(fragment);
            if (enable) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_FollowMeSwitch_Click, ReportLabel.REPORT_LABEL_CLOSE);
            } else {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_FollowMeSwitch_Click, ReportLabel.REPORT_LABEL_OPEN);
            }
        } else if (v == fragment.mCbAppointmentOnTime) {
            boolean enable = DataManager.getInstance().getSettings().isNotifyPredictionOnTime();
            DataManager.getInstance().getSettings().setNotifyPredictionOnTime(!enable);
            fragment.mCbAppointmentOnTime.setChecked(!enable);
            NotificationFragment.uploadConfig(fragment);
            if (enable) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_ANTimeUpSwitch_Click, ReportLabel.REPORT_LABEL_CLOSE);
            } else {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_ANTimeUpSwitch_Click, ReportLabel.REPORT_LABEL_OPEN);
            }
        } else if (v == fragment.mCbNoDisturb) {
            // Do-not-disturb follows the same order: read, invert, store, update checkbox, upload,
            // report.
            boolean enable = DataManager.getInstance().getSettings().isDoNotDisturb();
            DataManager.getInstance().getSettings().setDoNotDisturb(!enable);
            fragment.mCbNoDisturb.setChecked(!enable);
            NotificationFragment.uploadConfig(fragment);
            if (enable) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_DisturbSwitch_Click, ReportLabel.REPORT_LABEL_CLOSE);
            } else {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_DisturbSwitch_Click, ReportLabel.REPORT_LABEL_OPEN);
            }
        } else if (v == fragment.mCbUpToRank) {
            boolean enable = DataManager.getInstance().getSettings().isNotifyRanking();
            DataManager.getInstance().getSettings().setNotifyRanking(!enable);
            fragment.mCbUpToRank.setChecked(!enable);
            NotificationFragment.uploadConfig(fragment);
            if (enable) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_UpToRank_Click, ReportLabel.REPORT_LABEL_CLOSE);
            } else {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_UpToRank_Click, ReportLabel.REPORT_LABEL_OPEN);
            }
        } else if(v == fragment.mCbNotifyModeSound) {
            // notify mode bits: 0x02 sound, 0x01 vibration
            int mode = DataManager.getInstance().getSettings().getNotifyMethod();
            // Only bit 0x02 is tested; other bits do not affect the result.
            boolean enableSound = (mode & 2) == 2;
            if (enableSound) {
                // Turning sound off keeps only bit 0x01: mode 3 becomes 1, and mode 2 becomes 0.
                mode = mode & 0x01;
            } else {
                // Turning sound on sets bit 0x02: mode 1 becomes 3, and mode 0 becomes 2.
                mode = mode | 0x02;
            }

            DataManager.getInstance().getSettings().setNotifyMethod(mode);
            // The checkbox shows the new state, which is the inverse of enableSound.
            fragment.mCbNotifyModeSound.setChecked(!enableSound);
            NotificationFragment.uploadConfig(fragment);
            if (enableSound) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_VoiceNotifySwitch_Click, ReportLabel.REPORT_LABEL_CLOSE);
            } else {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_VoiceNotifySwitch_Click, ReportLabel.REPORT_LABEL_OPEN);
            }

        } else if(v == fragment.mCbNotifyModeKnock) {
            int mode = DataManager.getInstance().getSettings().getNotifyMethod();
            // Vibration is tested with bit 0x01 in the same way.
            boolean enableKnock = (mode & 1) == 1;
            if (enableKnock) {
                // Turning vibration off keeps only bit 0x02: mode 3 becomes 2, and mode 1 becomes
                // 0.
                mode = mode & 0x02;
            } else {
                // Turning vibration on sets bit 0x01: mode 2 becomes 3, and mode 0 becomes 1.
                mode = mode | 0x01;
            }

            DataManager.getInstance().getSettings().setNotifyMethod(mode);
            fragment.mCbNotifyModeKnock.setChecked(!enableKnock);
            NotificationFragment.uploadConfig(fragment);
            if (enableKnock) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_ShockNotifySwitch_Click, ReportLabel.REPORT_LABEL_CLOSE);
            } else {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_ShockNotifySwitch_Click, ReportLabel.REPORT_LABEL_OPEN);
            }

        }
    }
}
