package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.live.ChatRecordController;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.FileUtil;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.upgrade.UpgradeModule;
import com.yy.wwbase.util.Logger;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Settings screen: wires each row to one shared click listener and shows the combined size of the
 * image, chat-record and upgrade cache directories.
 */
public class SettingFragment extends Fragment {

    Button mLogoutBtn = null;
    ImageView mBackBtn = null;
    RelativeLayout mPwdModify = null;
    RelativeLayout mAbout = null;
    RelativeLayout mNotificationCenter = null;
    NotificationFragment mNotificationFragment = null;
    RelativeLayout mCleanCache = null;
    private TextView mCacheSize = null;
    ProgressDialog mProgressDialog = null;
    RelativeLayout mFeedback = null;
    FeedbackFragment mFeedbackFragment = null;
    /**
     * Total bytes found by the last showCacheSize call; cleanCache passes it on as the size before
     * cleaning.
     */
    long mCurrentCacheSize = 0;

    private View.OnClickListener mOnClickListener = new SettingClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLogoutBtn = (Button) this.getView().findViewById(R.id.logout_btn);
        mLogoutBtn.setOnClickListener(mOnClickListener);

        mPwdModify = (RelativeLayout) this.getView().findViewById(R.id.modify_pwd);
        mPwdModify.setOnClickListener(mOnClickListener);
        // User type 2 gets no password-change row; the row is hidden rather than removed, so its
        // listener stays set.
        if(DataManager.getInstance().getUser().type == 2){
            mPwdModify.setVisibility(View.GONE);
        }

        mAbout = (RelativeLayout) this.getView().findViewById(R.id.about);
        mAbout.setOnClickListener(mOnClickListener);

        mNotificationCenter = (RelativeLayout) this.getView().findViewById(R.id.notification_center);
        mNotificationCenter.setOnClickListener(mOnClickListener);
        // Child screens are created once per view creation and reused for every open.
        mNotificationFragment = new NotificationFragment();

        mCleanCache = (RelativeLayout) this.getView().findViewById(R.id.clean_cache);
        mCleanCache.setOnClickListener(mOnClickListener);

        mCacheSize = (TextView) this.getView().findViewById(R.id.cache_size);
        showCacheSize();

        mFeedback = (RelativeLayout) this.getView().findViewById(R.id.feedback);
        mFeedback.setOnClickListener(mOnClickListener);
        mFeedbackFragment = new FeedbackFragment();
        
        // The title bar belongs to the host activity, so this screen overwrites its text and
        // clears any click handler left by the previous screen.
        TextView text = (TextView) this.getActivity().findViewById(R.id.title_bar_text);
        text.setText(getString(R.string.menu_setting));
        text.setOnClickListener(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // topbar
        mBackBtn = (ImageView) this.getActivity().findViewById(R.id.bar_back_image);
        mBackBtn.setImageResource(R.drawable.ww_actionbar_back_icon);
        mBackBtn.setOnClickListener(mOnClickListener);

        ImageView searchView = (ImageView) this.getActivity().findViewById(R.id.title_bar_search_img);
        searchView.setVisibility(View.GONE);

        LinearLayout operateLayout = (LinearLayout) this.getActivity().findViewById(R.id.title_operate_linearlayout);
        operateLayout.setVisibility(View.GONE);

        View logoView = this.getActivity().findViewById(R.id.yy_logo_img);
        logoView.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again after a child screen was on top restores this screen's title, which the
        // child may have changed.
        if (hidden == false) {
            TextView text = (TextView) this.getActivity().findViewById(R.id.title_bar_text);
            text.setText(getString(R.string.menu_setting));
        }
    }

    private void cleanCache() {
        Logger.info("WW", "settingFragment cleanCache");
        long start = System.currentTimeMillis();

        // The size is captured before the reset thread starts, so the completion step can compare
        // before and after.
        long begin = mCurrentCacheSize;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.cleaning_cache));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();

        // The reset runs off the UI thread; the completion step is simply scheduled 2000 ms later
        // and does not wait for the thread to finish.
        new Thread(new CacheResetRunnable(this)).start();
        // With no view there is nothing to post to, so the completion step is skipped and the
        // progress dialog stays up.
        if (getView() != null) {
            getView().postDelayed(new CacheCleanedRunnable(this, begin, start), 2000);
        }
    }

    final void showCacheSize() {
        String cache_imageDir = ImageLoader.externalImageDir();
        long chat_imageSize = 0;
        long chatRecordSize = 0;
        long upgradeSize = 0;
        // Each directory is measured in its own try block, so one failure counts as 0 bytes and
        // does not stop the others.
        try {
            if (FileUtil.fileExists(cache_imageDir)) {
                File dir_image = new File(cache_imageDir);
                chat_imageSize += FileUtil.dirSize(dir_image);
            }
        } catch (Exception e) {
            Logger.error("WW", "showCacheSize " + cache_imageDir + " exception " + e.toString());
        }

        String cache_chatRecordDir = ChatRecordController.getRecordDir();
        try {
            if (FileUtil.fileExists(cache_chatRecordDir)) {
                File dir_chatRecord = new File(cache_chatRecordDir);
                chatRecordSize += FileUtil.dirSize(dir_chatRecord);
            }
        } catch (Exception e) {
            Logger.error("WW", "showCacheSize " + cache_chatRecordDir + " exception " + e.toString());
        }

        try {
            String cache_upgradeDir = UpgradeModule.upgradeDir;
            if (FileUtil.fileExists(cache_upgradeDir)) {
                File dir_upgrad = new File(cache_upgradeDir);
                upgradeSize += FileUtil.dirSize(dir_upgrad);
            }
        } catch (Exception e) {
            Logger.error("WW", "showCacheSize " + UpgradeModule.upgradeDir + " exception " + e.toString());
        }

        // sizes above 1 GB are shown as "1024MB", sizes up to 1 KB as "0KB"
        long cacheSize = chat_imageSize + chatRecordSize + upgradeSize;
        // Example: 5,242,880 bytes gives "5MB"; 1,024 bytes gives "0KB"; 2,147,483,648 bytes gives
        // "1024MB".
        if (cacheSize < 1073741824L && cacheSize > 1024) {
            mCacheSize.setText(FormetFileSize(cacheSize));
        } else if (cacheSize <= 1024) {
            mCacheSize.setText("0KB");
        } else {
            mCacheSize.setText("1024MB");
        }

        mCurrentCacheSize = cacheSize;
    }

    /**
     * Creates the dialog lazily and reuses it; cleanCache builds the same dialog, so either path
     * may create it first.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.cleaning_cache));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    private void showFeedbackFragment() {
        FragmentManager fragmentMan = this.getFragmentManager();
        FragmentTransaction fragmentTransition = fragmentMan.beginTransaction();
        // This screen is hidden, not removed, so its state survives and the back stack entry shows
        // it again on back.
        fragmentTransition.hide(this);
        fragmentTransition.add(R.id.fragment_container, mFeedbackFragment, "feedbackFragment").show(mFeedbackFragment)
                .addToBackStack(null).commit();
    }

    private void showNotificationFragment() {
        FragmentManager fragmentMan = this.getFragmentManager();
        FragmentTransaction fragmentTransition = fragmentMan.beginTransaction();
        fragmentTransition.hide(this);
        fragmentTransition.add(R.id.fragment_container, mNotificationFragment, "notificationFragment")
                .show(mNotificationFragment).addToBackStack(null).commit();
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage("您确定要退出吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new LogoutDialogListener(this));

        builder.setNegativeButton("取消", new DismissDialogListener(this));

        builder.create().show();
    }

    /**
     * DecimalFormat("#") rounds half-even to a whole number, e.g. 1536 bytes gives "2KB" and 2560
     * bytes gives "2KB".
     */
    private String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
