/*
 * Delivers Intents to apps registered in AppManager, looking each app up by id to get its package
 * name. sendBroadcastToApp limits a broadcast to one package; sendBroadcastToAppSafely instead
 * starts that package's HJRemoteService with an explicit component. sendBroadcastToAllApps walks
 * the whole app map and rewrites the action and package on the one Intent before each send.
 * context and appMgr come from the constructor, and actionPrefix must be set before the all-apps
 * broadcast or each action begins with "null".
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.PushLog;

import java.util.Map;

/**
 * 封装基于Android应用间的广播实现方式中的应用间广播发送功能。
 */
public class BaseBroadcastSender {
    /**
     * 日志标签
     */
    private static final String TAG = "BaseBroadcastSender";

    /**
     * Context引用。构造函数传入。
     */
    protected Context context = null;

    /**
     * 应用信息管理器引用。构造函数传入。
     */
    protected AppManager appMgr = null;

    /**
     * 广播Action前缀。
     */
    protected String actionPrefix = null;

    /**
     * 构造函数
     *
     * @param ctx    Context引用。
     * @param appMgr 应用信息管理器引用。
     * @see #context
     * @see #appMgr
     */
    public BaseBroadcastSender(Context ctx, AppManager appMgr) {
        this.context = ctx;
        this.appMgr = appMgr;
    }

    /**
     * 设置Context引用。
     *
     * @param ctx Context引用。
     */
    private void setContext(Context ctx) {
        this.context = ctx;
    }

    /**
     * 设置应用信息管理器引用。
     *
     * @param appMgr 应用信息管理器引用。
     */
    public final void setAppMgr(AppManager appMgr) {
        this.appMgr = appMgr;
    }

    /**
     * 设置广播Action前缀。
     *
     * @param prefix 广播Action前缀。
     */
    public final void setActionPrefix(String prefix) {
        this.actionPrefix = prefix;
    }

    /**
     * 向指定应用发送Android系统广播消息。<br/>
     * 该方法通过设置Intent对象的packageName参数避免消息发送到非此应用的其他应用。
     *
     * @param appId  应用ID。
     * @param intent Intent对象引用。
     * @return 广播消息是否发送出去。
     */
    protected final boolean sendBroadcastToApp(int appId, Intent intent) {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToApp enter appID=" + appId);

        AppInfo appInfo = this.appMgr.getApp(appId);
        if (appInfo != null && appInfo.getPackageName() != null) {
            // setPackage changes the caller's Intent and limits delivery to receivers in that one
            // package.
            intent.setPackage(appInfo.getPackageName());
            this.context.sendBroadcast(intent);
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToApp appID=" + appId + ", packageName=" + appInfo.getPackageName());
            return true;
        }
        // Each failure case is logged on its own; false means nothing was sent.
        if (appInfo == null) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToApp appInfo == null");
        } else if (appInfo.getPackageName() == null) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToApp appInfo.mPackageName == null");
        }
        return false;
    }

    /**
     * 通过启动指定应用的HJRemoteService向该应用发送推送消息。<br/>
     * 该方法通过设置Intent对象的Component参数避免消息发送到非此应用的其他应用。
     *
     * @param appId   应用ID。
     * @param MsgType 推送消息类型。
     * @param intent  Intent对象引用。
     * @return 消息是否发送出去。
     */
    protected final boolean sendBroadcastToAppSafely(int appId, String MsgType, Intent intent) {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAppSavely enter appID=" + appId);

        AppInfo appInfo = this.appMgr.getApp(appId);
        if (appInfo != null && appInfo.getPackageName() != null) {
            // The message type travels as the "PushMessageType" extra so that the target service
            // can tell kinds of message apart.
            intent.putExtra("PushMessageType", MsgType);
            // The component pairs the target app's package with this library's HJRemoteService
            // class name, so each target app must declare that service under that exact class
            // name.
            ComponentName componentName = new ComponentName(appInfo.getPackageName(),
                    HJRemoteService.class
                            .getName());
            intent.setComponent(componentName);

            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAppSavely appID=" + appId + ", packageName=" + appInfo.getPackageName());

            // true is returned once startService has been called; its return value is not checked.
            this.context.startService(intent);

            return true;
        }
        if (appInfo == null) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAppSavely appInfo == null");
        } else if (appInfo.getPackageName() == null) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAppSavely appInfo.mPackageName == null");
        }

        return false;
    }

    /**
     * 有序广播。
     *
     * @param appId  应用ID。
     * @param intent Intent对象实例。
     * @return 消息是否发送成功。
     */
    private boolean sendOrderedBroadcastToApp(int appId, Intent intent) {
        AppInfo appInfo = this.appMgr.getApp(appId);
        if (appInfo != null && appInfo.getPackageName() != null) {
            intent.setPackage(appInfo.getPackageName());
            // A null receiver permission lets any receiver in the package take part in the ordered
            // broadcast.
            this.context.sendOrderedBroadcast(intent, null);

            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendOrderedBroadcastToApp appID=" + appId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 内部方法，向所有注册过的App发送消息。
     *
     * @param intent 待发送的Intent实例。
     */
    private void broadcastToAllAppsInternal(Intent intent) {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAllApp enter");

        // Same per-app loop as sendBroadcastToAllApps.
        Map<Integer, AppInfo> appMap = this.appMgr.getAppMap();
        if (appMap != null) {
            for (Map.Entry<Integer, AppInfo> e : appMap.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (e.getValue().getPackageName() != null) {
                    intent.setAction(this.actionPrefix + e.getKey());
                    intent.setPackage(e.getValue().getPackageName());
                    this.context.sendBroadcast(intent);

                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAllApp appID=" + e.getKey() + ", packageName=" + e.getValue().getPackageName() + ", action=" + this.actionPrefix + e.getKey());
                } else {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAllApp appID=" + e.getKey());
                }
            }
        } else {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAllApp no app");
        }
    }

    /**
     * 向所有注册过的App发送消息。
     *
     * @param intent 待发送的Intent实例。
     */
    protected final void sendBroadcastToAllApps(Intent intent) {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAllApp enter");

        // A null map only logs "no app"; a null entry value is skipped with no log line.
        Map<Integer, AppInfo> appMap = this.appMgr.getAppMap();
        if (appMap != null) {
            for (Map.Entry<Integer, AppInfo> e : appMap.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (e.getValue().getPackageName() != null) {
                    // The action is the prefix followed by the app id; for example, prefix "p" and
                    // app id 12 give action "p12".
                    intent.setAction(this.actionPrefix + e.getKey());
                    // The one Intent is mutated on every pass, so after the loop it carries the
                    // last app's action and package.
                    intent.setPackage(e.getValue().getPackageName());
                    this.context.sendBroadcast(intent);

                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAllApp appID=" + e.getKey() + ", packageName=" + e.getValue().getPackageName() + ", action=" + this.actionPrefix + e.getKey());
                } else {
                    // An app without a package name is logged by id and skipped.
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAllApp appID=" + e.getKey());
                }
            }
        } else {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".sendBroadcastToAllApp no app");
        }
    }
}
