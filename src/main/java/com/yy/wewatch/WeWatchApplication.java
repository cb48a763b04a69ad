package com.yy.wewatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bratevik.facade.ProtoManager;
import com.privonix.model.AppInfo;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.pushsvc.PushMgr;
import com.yy.wewatch.activity.LoginActivity;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.listener.PlayerUiCallback;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.upgrade.UpgradeModule;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.d.NetworkMonitor;
import com.yy.wwbase.util.AppVersion;

import java.util.ArrayList;

/**
 * The app's Application: the start-up calls, the Volley queue, and the login state that the
 * screens share. Login listeners hear the HTTP login through setControlsVisible and the YC SDK
 * login through setLoading.
 */
public class WeWatchApplication extends Application
{
  /** The YC signalling app id (SessionImpl and YcLoginImpl use the same number). */
  private static final int YC_APP_ID = 1363156523;
  private static WeWatchApplication instance;
  private static boolean foreground;

  public RequestQueue gRequestQueue;
  private boolean login;
  private boolean loginYCSdk;
  private final ArrayList<PlayerUiCallback> loginListeners = new ArrayList<PlayerUiCallback>();

  public static WeWatchApplication getInstance()
  {
    return instance;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    instance = this;
    AppVersion.init(this);
    gRequestQueue = Volley.newRequestQueue(this);
    NetworkMonitor.getInstance().register(this);
    HiidoReporter.init(this);
    UpgradeModule.getInstance().init(this);
    OpenUdbSdk.INSTANCE.init(this);
    PushMgr.getInstance().initWithContext(this);
    if (AppConfig.ycEnabled || AppConfig.useYCSdk)
    {
      AppInfo appInfo = new AppInfo();
      appInfo.appId = YC_APP_ID;
      appInfo.appVersion = getVersionName().getBytes();
      ProtoManager.getInstance().init(this, appInfo);
    }
  }

  public static void setForeground(boolean isForeground)
  {
    foreground = isForeground;
  }

  public static boolean getForeground()
  {
    return foreground;
  }

  public ProtoManager getProtoMgr()
  {
    return ProtoManager.getInstance();
  }

  public String getVersionName()
  {
    return AppVersion.getVersionName();
  }

  public boolean getLogin()
  {
    return login;
  }

  public void setLogin(boolean login)
  {
    this.login = login;
    for (PlayerUiCallback listener : new ArrayList<PlayerUiCallback>(loginListeners))
      listener.setControlsVisible(login);
  }

  public boolean getLoginYCSdk()
  {
    return loginYCSdk;
  }

  public void setLoginYCSdk(boolean loginYCSdk)
  {
    this.loginYCSdk = loginYCSdk;
    for (PlayerUiCallback listener : new ArrayList<PlayerUiCallback>(loginListeners))
      listener.setLoading(loginYCSdk);
  }

  public void addLoginListener(PlayerUiCallback listener)
  {
    if (!loginListeners.contains(listener))
      loginListeners.add(listener);
  }

  public void removeLoginListener(PlayerUiCallback listener)
  {
    loginListeners.remove(listener);
  }

  /** A user logged in as a guest (type 1), or no user yet. */
  public boolean getAnonymous()
  {
    UserInfo user = DataManager.getInstance().getUser();
    return user == null || user.type == 1;
  }

  /**
   * Forgets the account (stored ticket, cached data and login state); with startLogin the login
   * screen opens as a new task.
   */
  public void doLogout(boolean startLogin)
  {
    logout();
    if (startLogin)
      startLogin(false);
  }

  /** Logs out and opens the login screen; forceout makes it say why. */
  public void forceLogout(boolean forceout)
  {
    logout();
    startLogin(forceout);
  }

  private void logout()
  {
    AppPreferences.saveTicket(this, "");
    DataManager.getInstance().reset();
    login = false;
    loginYCSdk = false;
  }

  private void startLogin(boolean forceout)
  {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("forceout", forceout);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  /** Leaves the app: the current screen finishes and the process ends. */
  public void ExitAPP(Context context)
  {
    NetworkMonitor.getInstance().unregister(this);
    Activity activity = CurrentActivityTracker.currentActivity;
    if (activity != null)
      activity.finish();
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
