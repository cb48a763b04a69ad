/*
 * Shows notification settings as check boxes, keeps them in step with the shared settings object
 * from DataManager, and sends the whole set to the server after each click. Once the view exists,
 * onActivityCreated loads each stored setting into its box, queues touch-area work for after
 * layout, and attaches one shared click listener. A click writes that box's state into the
 * settings, then pushNotifyConfig turns all settings into one JSON string and posts it to the
 * config update endpoint. handleConfigResponse parses a server reply and, on success, saves the
 * returned notify method in app preferences.
 */
package com.yy.wewatch.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    private CheckBox mCbNotificationContent = null;// 展示客户端推送通知内容的预览
    CheckBox mCbBeFollowed = null;// 被关注
    CheckBox mCbAppointmentOnTime = null;// 预约准时提醒
    CheckBox mCbNoDisturb = null;// 免打扰
    CheckBox mCbLiveNotify = null;
    CheckBox mCbUpToRank = null;// 进榜
    CheckBox mCbNotifyModeSound = null;// 提示音
    CheckBox mCbNotifyModeKnock = null;// 震动

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_notification_mine, container, false);
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCheckBoxes();
    }

    /**
     * Must run after onCreateView, because getView() supplies the boxes. The title label is looked
     * up in the host activity's layout, not in this fragment's view.
     */
    private void initCheckBoxes() {
        mCbNotificationContent = (CheckBox) getView().findViewById(R.id.notification_content_check);
        mCbBeFollowed = (CheckBox) getView().findViewById(R.id.notification_attention_check);
        mCbLiveNotify = (CheckBox) getView().findViewById(R.id.notification_appointment_check);
        mCbAppointmentOnTime = (CheckBox) getView().findViewById(R.id.cb_appointment_time_notify);
        mCbNoDisturb = (CheckBox) getView().findViewById(R.id.cb_no_disturb);
        mCbUpToRank = (CheckBox) getView().findViewById(R.id.cb_to_rank);
        mCbNotifyModeSound = (CheckBox) getView().findViewById(R.id.notification_style_sound_check);
        mCbNotifyModeKnock = (CheckBox) getView().findViewById(R.id.notification_style_knock_check);

        boolean liveNotify = DataManager.getInstance().getSettings().isRecvLiveNotify();
        mCbLiveNotify.setChecked(liveNotify);
        boolean beFolloowed = DataManager.getInstance().getSettings().isNotifyBeFollowed();
        mCbBeFollowed.setChecked(beFolloowed);
        boolean ontimeNotify = DataManager.getInstance().getSettings().isNotifyPredictionOnTime();
        mCbAppointmentOnTime.setChecked(ontimeNotify);
        boolean nodisturb = DataManager.getInstance().getSettings().isDoNotDisturb();
        mCbNoDisturb.setChecked(nodisturb);
        boolean uptorank = DataManager.getInstance().getSettings().isNotifyRanking();
        mCbUpToRank.setChecked(uptorank);
        // bit 1: vibrate, bit 2: sound
        int notifymode = DataManager.getInstance().getSettings().getNotifyMethod();
        // Decode the mask: 3 checks both boxes, 2 checks only sound, 1 checks only vibrate, 0
        // checks neither. Higher bits are ignored here.
        mCbNotifyModeKnock.setChecked((notifymode & 1) == 1);
        mCbNotifyModeSound.setChecked((notifymode & 2) == 2);

        // The boxes get their stored values before this work is queued, so the deferred tasks run
        // on views that already show their final state.
        refreshAfterLayout(mCbLiveNotify);
        refreshAfterLayout(mCbBeFollowed);
        refreshAfterLayout(mCbAppointmentOnTime);
        refreshAfterLayout(mCbNoDisturb);
        refreshAfterLayout(mCbUpToRank);
        refreshAfterLayout(mCbNotifyModeSound);
        refreshAfterLayout(mCbNotifyModeKnock);

        // One listener instance serves all seven boxes and tells them apart by view id.
        mCbLiveNotify.setOnClickListener(mOnClickListener);
        mCbBeFollowed.setOnClickListener(mOnClickListener);
        mCbAppointmentOnTime.setOnClickListener(mOnClickListener);
        mCbNoDisturb.setOnClickListener(mOnClickListener);
        mCbUpToRank.setOnClickListener(mOnClickListener);
        mCbNotifyModeSound.setOnClickListener(mOnClickListener);
        mCbNotifyModeKnock.setOnClickListener(mOnClickListener);

        // Sets the shared activity title bar text for this screen, which means the host layout
        // must contain title_text_label.
        TextView titleText = (TextView) getActivity().findViewById(R.id.title_text_label);
        titleText.setText(getString(R.string.str_setting_message_notify));
    }

    /**
     * Posting to the parent's message queue makes TouchDelegateExpander run later on the UI
     * thread, after the current layout pass, rather than inline during setup.
     */
    private static void refreshAfterLayout(final View checkbox) {
        ((View) checkbox.getParent()).post(new TouchDelegateExpander(checkbox));
    }

    View.OnClickListener mOnClickListener = new NotificationSwitchClickListener(this);

    /**
     * Turns a click on any box into a settings update and then starts a full config push, even for
     * an id whose case changes nothing.
     */
    class NotificationSwitchClickListener implements View.OnClickListener {
        NotificationFragment mFocusedFragment = null;

        NotificationSwitchClickListener(NotificationFragment fragment) {
            mFocusedFragment = fragment;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notification_content_check:
                    break;

                case R.id.notification_attention_check:
                    DataManager.getInstance().getSettings().setNotifyBeFollowed(mCbBeFollowed.isChecked());
                    break;

                case R.id.notification_appointment_check:
                    DataManager.getInstance().getSettings().setRecvLiveNotify(mCbLiveNotify.isChecked());
                    break;

                case R.id.cb_appointment_time_notify:
                    DataManager.getInstance().getSettings().setNotifyPredictionOnTime(mCbAppointmentOnTime.isChecked());
                    break;

                case R.id.cb_no_disturb:
                    DataManager.getInstance().getSettings().setDoNotDisturb(mCbNoDisturb.isChecked());
                    break;

                case R.id.cb_to_rank:
                    DataManager.getInstance().getSettings().setNotifyRanking(mCbUpToRank.isChecked());
                    break;

                // Sound is bit value 2: with stored mode 1, checking gives 1 | 2 = 3, and
                // unchecking from 3 gives 3 & ~2 = 1, so the vibrate bit is left as it was.
                case R.id.notification_style_sound_check: {
                    int nfMode = DataManager.getInstance().getSettings().getNotifyMethod();
                    if (mCbNotifyModeSound.isChecked()) {
                        nfMode |= 2;
                    } else {
                        nfMode &= ~2;
                    }
                    DataManager.getInstance().getSettings().setNotifyMethod(nfMode);
                }

                break;

                // The same read-modify-write on bit value 1 keeps the sound bit: mode 2 with the
                // box checked becomes 3, and mode 3 with it unchecked becomes 2.
                case R.id.notification_style_knock_check: {
                    int nfMode = DataManager.getInstance().getSettings().getNotifyMethod();
                    if (mCbNotifyModeKnock.isChecked()) {
                        nfMode |= 1;
                    } else {
                        nfMode &= ~1;
                    }
                    DataManager.getInstance().getSettings().setNotifyMethod(nfMode);
                }
                break;

            }

            // Runs after the switch, so the pushed JSON already includes the change just made.
            mFocusedFragment.pushNotifyConfig();
        }

    }

    /**
     * Sends every setting, not only the changed one. Booleans become the strings "1" or "0", and
     * notify_method becomes its decimal string, e.g. "3". The JSON text goes in a single config
     * form field next to the cached account value, and NotificationConfigListener receives the
     * reply. If a JSONException occurs, it is only logged and no request is sent.
     */
    private void pushNotifyConfig() {
        try {
            JSONObject reqobj = new JSONObject();
            reqobj.put("recv_live_notify", (DataManager.getInstance().getSettings().isRecvLiveNotify() ? "1" : "0"));
            reqobj.put("notify_be_followed", (DataManager.getInstance().getSettings().isNotifyBeFollowed() ? "1" : "0"));
            reqobj.put("notify_prediction_ontime", (DataManager.getInstance().getSettings().isNotifyPredictionOnTime() ? "1" : "0"));
            reqobj.put("do_not_disturb", (DataManager.getInstance().getSettings().isDoNotDisturb() ? "1" : "0"));
            reqobj.put("notify_ranking", (DataManager.getInstance().getSettings().isNotifyRanking() ? "1" : "0"));

            reqobj.put("notify_method", "" + DataManager.getInstance().getSettings().getNotifyMethod());

            String configvalue = reqobj.toString();

            NotificationConfigListener resListener = new NotificationConfigListener(this);

            RequestParams params = new RequestParams();
            params.put("ticket", DataManager.getInstance().getCachedAccount());
            params.put("config", configvalue);
            ApiConfig.getInstance();
            ServerApi.post(ApiConfig.getUrl("/user/config/update"), params, resListener);

        } catch (JSONException e) {
            Logger.error("WW", "updateConfig json marshal exception " + e.toString());
        }

    }

    /**
     * Only result_code 0 changes anything, and from the returned config only notify_method is
     * saved; all other fields are ignored. A missing key or bad JSON throws JSONException, which
     * is printed and leaves the preferences unchanged.
     */
    void handleConfigResponse(String res) {
        try {
            JSONObject resObj = new JSONObject(res);
            int reslt = resObj.getInt("result_code");
            if (reslt == 0) {
                JSONObject cfg = resObj.getJSONObject("config");
                int notifyMode = cfg.getInt("notify_method");

                // 修改本地保存的通知方式
                AppPreferences.saveNotificationMode(getActivity(), notifyMode);
                Log.e("devtest", "set sharePreferences notification mode = " + notifyMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
