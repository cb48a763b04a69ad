/*
 * Runs app upgrades through a lazily created singleton. init configures the update library and
 * registers the network and notification-click listeners. checkUpgrade asks the server for a
 * policy, UpgradePolicyListener then starts the library's package query, and UpgradeQueryHandler
 * passes a found package to handleUpgradeAvailable, which reports it by update strategy.
 * startDownload, the download listener and the network listener move state between idle, available
 * and downloading, and a notification tap or a direct call leads to installApk. The listener
 * classes read and write the package-private fields state, hasError, retryCount, latestVersion and
 * callback directly, so they all share one state per instance.
 */
package com.yy.wewatch.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.d.NetworkMonitor;
import com.yy.wwbase.d.NetworkStatusListener;
import com.yy.wwbase.util.AppVersion;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.util.Version;
import com.yy.yyappupdate.AppUpdateService;
import com.yy.yyappupdate.UpdateConfig;
import com.yy.yyappupdate.UpdateConfigBuilder;
import com.yy.yyappupdate.util.ClientInfo;
import com.yy.yyappupdate.util.SharedPrefs;

import java.io.File;
import java.util.UUID;

public final class UpgradeModule implements NetworkStatusListener {
    //升级管理

    private static final String PRODUCT_ID = "wewatch-android";
    /**
     * Built once at class load from external storage, using the bare subpath when the absolute
     * path is null; init passes it to the library as the save directory.
     */
    public static final String upgradeDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() == null ? "/wewatch/upgrade" : Environment.getExternalStorageDirectory().getAbsolutePath() + "/wewatch/upgrade";
    private static final String LOG_TAG = "UpgradeModule";
    /**
     * Values kept in state: idle after a check starts, fails or finds nothing; available once a
     * package is found or a download stops; downloading while the library fetches it; installApk
     * sets the installing value.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_AVAILABLE = 1;
    static final int STATE_DOWNLOADING = 2;
    private static final int STATE_INSTALLING = 3;
    private static final int STATE_DONE = 3;
    private static final int STATE_PATCH_READY = 1;
    private static UpgradeModule instance = null;
    /**
     * Broadcast action for notification taps; the receiver registered in init listens for it.
     */
    static String CLICK_ACTION = "STATUS_BAR_CLICK_ACTION";
    static final String CLICK_TOKEN = "click_token";
    /**
     * Random per instance and put into each notification's intent; UpgradeReceiver installs only
     * when a broadcast carries this exact value.
     */
    final String clickToken = UUID.randomUUID().toString();
    UpgradePolicy policy = null;
    String latestVersion = "";
    /**
     * Single listener for all upgrade events. Each sender checks it for null, so with none set the
     * flow still runs but reports nothing.
     */
    UpgradeCallback callback = null;
    /**
     * Set by any failed step, and cleared by checkUpgrade and by a successful download.
     */
    boolean hasError = false;
    /**
     * Counts download failures from both the config and result steps while a callback is set.
     * checkUpgrade resets it, and so does the download listener after the fourth failure.
     */
    int retryCount = 0;
    int state = STATE_IDLE;
    /**
     * Last forceType from checkUpgrade; the value 1 lets strategies 1 and 2 report a package
     * without Wi-Fi.
     */
    int manualMode = 0;
    /**
     * -1 until the first network change is reported. Only Wi-Fi lets automatic strategies 1 and 2
     * proceed.
     */
    int networkStatus = -1;
    private Context context;
    /**
     * Built on the first updateProgress call and reused, so later calls only change its progress
     * view.
     */
    private Notification progressNotification = null;
    BroadcastReceiver clickReceiver = new UpgradeReceiver(this);

    public UpgradeModule() {
        policy = new UpgradePolicy();
    }

    public UpgradePolicy getPolicy() {
        return policy;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls get one shared instance.
     */
    public static synchronized UpgradeModule getInstance() {
        if (instance == null) {
            instance = new UpgradeModule();
        }
        return instance;
    }

    /**
     * Must run before checks and downloads, because it configures AppUpdateService and stores the
     * context that the notification methods need; showNotification does nothing while context is
     * null.
     */
    public void init(Context context) {
        this.context = context;
        UpdateConfigBuilder builder = new UpdateConfigBuilder(context);
        builder.productId = PRODUCT_ID;
        builder.saveDir = upgradeDir;// 下载到指定目录
        builder.sourceVersion = AppVersion.getVersionName(context); // 当前应用版本号
        builder.logger = new UpgradeLogAdapter(this);
        if (AppVersion.isDebug()) {
            builder.isDebug = true;
        }
        if (builder.productId == null) {
            throw new IllegalArgumentException("ProductId and SourceVersion must be initialized");
        }
        if (builder.secretKey == null) {
            builder.secretKey = "YOUR_APP_SECRET";
        }
        // 未设置日志输出时使用默认日志目录
        if (builder.logger == null) {
            if (builder.cacheDir == null) {
                builder.cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "AppUpdate"
                        + File.separator;
            } else if (!builder.cacheDir.endsWith(File.separator)) {
                builder.cacheDir = builder.cacheDir + File.separator;
            }
        }
        if (builder.saveDir == null) {
            builder.saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "AppUpdate"
                    + File.separator;
        } else if (!builder.saveDir.endsWith(File.separator)) {
            // The save directory gets a trailing separator, so upgradeDir ending in /upgrade
            // becomes /upgrade/.
            builder.saveDir = builder.saveDir + File.separator;
        }
        if (builder.isDebug && builder.debugHost == null) {
            builder.debugHost = "http://update-test.example";
        }
        // 设备唯一标识, 首次生成后保存
        if (builder.uniqueId == null) {
            Context builderContext = builder.context;
            SharedPrefs prefs = new SharedPrefs(builderContext);
            // The id is read from the library's SharedPrefs, so once committed the same id is
            // reused on later launches.
            String uniqueId = prefs.getString("pref_unique_id");
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                prefs.beginEdit().putString("pref_unique_id", uniqueId).commit();
            }
            builder.uniqueId = uniqueId;
        }
        if (builder.sourceVersion == null) {
            builder.sourceVersion = ClientInfo.getVersionName(builder.context);
            if (builder.sourceVersion == null) {
                throw new IllegalStateException("source version default set is null, try set manually");
            }
        }
        if (builder.channel == null) {
            builder.channel = ClientInfo.getChannelId(builder.context);
        }
        String[] versionParts = builder.sourceVersion.split("\\.");
        if ((versionParts.length == 3 && !ClientInfo.isNotNumeric(versionParts[0])
                && !ClientInfo.isNotNumeric(versionParts[1])
                && !ClientInfo.isNotNumeric(versionParts[2]) ? 1 : 0) == 0) {
            throw new IllegalArgumentException("sourceVersion is invalid, must match x.x.x");
        }

// 初始化更新组件
        UpdateConfig config = builder.build();
        // The config is built only after every check above passes, so a throw leaves the library
        // uninitialised by this call.
        AppUpdateService.INSTANCE.init(config);

        // 监听网络状态
        NetworkMonitor.getInstance().addListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLICK_ACTION);
        // Registering the click receiver here is what lets notification taps reach installApk.
        context.registerReceiver(clickReceiver, intentFilter);
    }

    // 检查更新、请求升级策略
    public void checkUpgrade(int forceType) {
        // Resets state, the error flag and the retry count before the request, so each check
        // starts from idle. The answer goes to UpgradePolicyCallback and then to
        // UpgradePolicyListener.
        Logger.info(LOG_TAG, "checkUpgrade manually " + forceType);
        manualMode = forceType;
        state = STATE_IDLE;
        hasError = false;
        retryCount = 0;
        UpgradePolicy currentPolicy = policy;
        UpgradePolicyListener policyListener = new UpgradePolicyListener(this);
        String appVersion = WeWatchApplication.getInstance().getVersionName();
        UpgradePolicyCallback responseCallback = new UpgradePolicyCallback(currentPolicy, policyListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("current", appVersion);
        requestParams.put("manually_update", "" + forceType);
        ApiConfig.getInstance();
        ServerApi.get(ApiConfig.buildUrl("/versions/new"), requestParams, responseCallback);
    }

    /**
     * Returns the previous callback so a caller can restore it later; setCallback overwrites
     * without returning it.
     */
    public UpgradeCallback replaceCallback(UpgradeCallback newCallback) {
        UpgradeCallback oldCallback = callback;
        callback = newCallback;
        return oldCallback;
    }

    public void setCallback(UpgradeCallback value) {
        callback = value;
    }

    /**
     * Returns an empty string for version 0.0.0, and otherwise the version's own text.
     */
    private String getVersionText() {
        Version ver = policy.info.newVersion;
        if (ver.major == 0 && ver.minor == 0 && ver.patch == 0) {
            return "";
        }
        return ver.toString();
    }

    private String getLatestVersion() {
        return latestVersion;
    }

    /**
     * True once a query has delivered non-empty message text; the query handler clears it on
     * failure.
     */
    private boolean hasNewVersion() {
        return !latestVersion.isEmpty();
    }

    private boolean isDownloading() {

        return state == STATE_DOWNLOADING;
    }

    /**
     * Acts only while downloading: it stops the library and falls back to available, so the
     * package can be downloaded again.
     */
    private void cancelDownload() {
        if (state == STATE_DOWNLOADING) {
            AppUpdateService.INSTANCE.stop();
            state = STATE_AVAILABLE;
        }
    }

    /**
     * State is set to downloading before the library call, so a repeat call returns early; the
     * download listener then confirms or resets the state.
     */
    public void startDownload() {
        if (state == STATE_DOWNLOADING) {
            Logger.info(LOG_TAG, "already downloading");
            return;
        }
        state = STATE_DOWNLOADING;
        AppUpdateService.INSTANCE.download(new UpgradeDownloadListener(this));
    }

    @Override
    public void onNetworkStatusChange(int lastStatus, int curStatus) {
        Logger.info(LOG_TAG, "UpgradeModule onNetworkStatusChange lastStatus " + lastStatus
                + " curStatus " + curStatus);
        // Stored before any other check, so handleUpgradeAvailable sees the latest network type
        // even when no callback is set.
        networkStatus = curStatus;
        // Only a switch from Wi-Fi to mobile acts; a switch from mobile to Wi-Fi, for example,
        // just records the status.
        if (!(lastStatus == ConnectivityManager.TYPE_WIFI && curStatus == ConnectivityManager.TYPE_MOBILE)) {
            return;
        }
        // Without a callback a running download keeps going, because the stop below is skipped.
        if (callback == null) {
            return;
        }
        if (state == STATE_DOWNLOADING) {
            AppUpdateService.INSTANCE.stop();
            state = STATE_AVAILABLE;
        }
        callback.onNetworkChanged();
        Logger.info(LOG_TAG, "download apk change network from wifi to mobile");
    }

    // 释放升级更新组件
    public static void release() {
        AppUpdateService.INSTANCE.release();
    }

    /**
     * Sends the same policy request as checkUpgrade but leaves the state, error flag and retry
     * count unchanged.
     */
    private void requestManualCheck(int forceParam) {
        UpgradePolicy currentPolicy = policy;
        UpgradePolicyListener policyListener = new UpgradePolicyListener(this);
        String appVersion = WeWatchApplication.getInstance().getVersionName();
        UpgradePolicyCallback responseCallback = new UpgradePolicyCallback(currentPolicy, policyListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("current", appVersion);
        requestParams.put("manually_update", "" + forceParam);
        ApiConfig.getInstance();
        ServerApi.get(ApiConfig.buildUrl("/versions/new"), requestParams, responseCallback);
    }

    /**
     * Clears the earlier task first, so each check has only one query and one handler.
     */
    void queryUpdate() {
// 清除之前的任务
        AppUpdateService.INSTANCE.clearTask();

// 获取升级包信息
        AppUpdateService.INSTANCE.startQuery(
                DataManager.getInstance().getUserId(),
                new UpgradeQueryHandler(this));
    }

    /**
     * Strategy 0 only reports the package. Strategies 1 and 2 report it only on Wi-Fi or in
     * manual mode, so otherwise nothing is reported and the state stays at available.
     */
    void handleUpgradeAvailable(String versionName) {
        Logger.info(LOG_TAG, "upgrade available patch " + versionName);
        // The message text becomes latestVersion, which hasNewVersion reads.
        latestVersion = versionName;
        state = STATE_AVAILABLE;
        // Any other strategy value reports nothing and leaves the state at available.
        switch (policy.info.updateStrategy) {
            case 0: {
                if (callback != null) {
                    callback.onUpgradeFound(policy.info);
                }
                break;
            }
            case 1: {
                if (networkStatus == ConnectivityManager.TYPE_WIFI || manualMode == 1) {
                    if (callback != null) {
                        callback.onUpgradeReady(policy.info);
                    }
                }
                break;
            }
            case 2: {
                if (networkStatus == ConnectivityManager.TYPE_WIFI || manualMode == 1) {
                    if (callback != null) {
                        callback.onReadyToInstall();
                    }
                }
                break;
            }
        }
    }

    public void installApk() {
        // State is set before the install call and stays there even when the library rejects it;
        // only a log line records the rejection.
        state = STATE_INSTALLING;
        boolean result = AppUpdateService.INSTANCE.install(new InstallListener(this));
        Logger.info("WW", "UpgradeModule installApk res " + result);
        if (!result) {
            Logger.error(LOG_TAG, "installApk reject! request error!");
        }
    }

    public void showNotification() {
        if (context == null) {
            return;
        }
        String msg = context.getString(R.string.patch_ready_note);
        // A non-empty promotion text from the policy replaces the default resource message.
        if (policy.info.promotion != null && !policy.info.promotion.equals("")) {
            msg = policy.info.promotion;
        }

        Context app = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(CLICK_ACTION);
        // Limiting the intent to this package delivers the broadcast within the app, where
        // clickReceiver matches the action and the token.
        intent.setPackage(app.getPackageName());
        intent.putExtra(CLICK_TOKEN, clickToken);
        // The request code and the notification id come from the current time cast to int, so
        // separate calls usually produce separate notifications instead of replacing one another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app,
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(app).setAutoCancel(true)
                .setSmallIcon(R.drawable.push_fan).setTicker(msg)
                .setContentTitle("\u5feb\u770b").setContentText(msg)
                .setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).build();
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Drives one progress notification with id 1. The first call only builds it at zero progress
     * and ignores its arguments; later calls update it.
     */
    private void updateProgress(long progress, long total) {
        if (this.context != null) {

            NotificationManager manager = (NotificationManager) this.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (progressNotification == null) {

                Intent intent = new Intent(CLICK_ACTION);
                intent.setPackage(this.context.getPackageName());
                intent.putExtra(CLICK_TOKEN, clickToken);
                PendingIntent pendingIntent = PendingIntent
                        .getBroadcast(this.context, (int) System.currentTimeMillis(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                progressNotification = new NotificationCompat.Builder(this.context)
                        .setAutoCancel(true).setSmallIcon(R.drawable.push_fan)
                        .setContentTitle("\u5feb\u770b")
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_LIGHTS).build();

                progressNotification.contentView = new RemoteViews(this.context.getPackageName(),
                        R.layout.patch_ready_progress_dialog);
                progressNotification.contentView
                        .setProgressBar(R.id.patch_ready_progress, 100, 0, false);
                manager.notify(1, progressNotification);
            } else {
                // Multiplying by 1.0 first keeps the division in floating point: progress 50 of
                // total 200 gives 25, where long division would give 0.
                int mProgress = (int) (1.0 * progress / total * 100);
                progressNotification.contentView
                        .setProgressBar(R.id.patch_ready_progress, 100, mProgress, false);
                progressNotification.contentView
                        .setTextViewText(R.id.notfication_progress_text, mProgress + "%");
                // Reusing id 1 replaces the earlier notification instead of adding another.
                manager.notify(1, progressNotification);
            }
        }
    }

}
