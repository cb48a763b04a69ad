/*
 * Static getters and setters over the app's default SharedPreferences for account lists, login
 * ticket, startup and popup flags, notice versions and notification mode. Each method checks the
 * Context first: with null, reads return a fixed default and writes do nothing. Writes go through
 * apply(), so they are queued to disk and return at once, and a read made right after in the same
 * process already sees the new value.
 */
package com.yy.wewatch.login;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppPreferences
{
  /**
   * paramInt picks the stored list through getAccountKey; an unset key or a null Context gives "".
   */
  public static String getAccount(Context paramContext, int paramInt)
  {
    if (paramContext == null)
      return "";
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getString(getAccountKey(paramInt), "");
  }

  /**
   * Type 2 maps to "yyAccountlist"; 1 and every other value, such as 0 or 3, map to "accountlist",
   * so unknown types share that list.
   */
  private static String getAccountKey(int paramInt)
  {
    if (paramInt == 1)
      return "accountlist";
    if (paramInt == 2)
      return "yyAccountlist";
    return "accountlist";
  }

  private static String getBlacklistWord(Context paramContext)
  {
    if (paramContext == null)
      return "";
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("blacklistword", "");
  }

  private static int getCurrentAdvanceNoticeVersion(Context paramContext)
  {
    int i = 0;
    if (paramContext != null)
      i = PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("currentAdvanceNoticeVersion", 0);
    return i;
  }

  private static int getNewestAdvanceNoticeVersion(Context paramContext)
  {
    int i = 0;
    if (paramContext != null)
      i = PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("newestAdvanceNoticeVersion", 0);
    return i;
  }

  /**
   * An unset key and a null Context both yield 3.
   */
  private static int getNotificationMode(Context paramContext)
  {
    int i = 3;
    if (paramContext != null)
      i = PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("notificationMode", 3);
    return i;
  }

  public static String getTicket(Context paramContext)
  {
    if (paramContext == null)
      return "";
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("ticket", "");
  }

  /**
   * A null Context gives false here, while an unset key gives true; isFirstStartup returns true in
   * both cases.
   */
  private static boolean isFirstUseLive(Context paramContext)
  {
    if (paramContext == null)
      return false;
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("firstUseLive", true);
  }

  public static boolean isFirstStartup(Context paramContext)
  {
    boolean bool = true;
    if (paramContext != null)
      bool = PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("FirstStartupWewatch", true);
    return bool;
  }

  private static boolean isShowPopupMenu(Context paramContext)
  {
    boolean bool = true;
    if (paramContext != null)
    {
      // the flag is stored per app version
      int j = ScreenUtil.getVersionCode(paramContext);
      // A new version code reads a key that was never written, so this returns true again until
      // setShowPopupMenu stores a value for that version.
      bool = PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("showPopupMenu" + j, true);
    }
    return bool;
  }

  /**
   * Overwrites the whole stored string for the chosen key; the list format is whatever the caller
   * passes.
   */
  public static void saveAccount(Context paramContext, String paramString, int paramInt)
  {
    if (paramContext != null)
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putString(getAccountKey(paramInt), paramString).apply();
  }

  private static void saveBlacklistWord(Context paramContext, String paramString)
  {
    if (paramContext != null)
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putString("blacklistword", paramString).apply();
  }

  public static void saveCurrentAdvanceNoticeVersion(Context paramContext, int paramInt)
  {
    if (paramContext != null)
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt("currentAdvanceNoticeVersion", paramInt).apply();
  }

  public static void saveNewestAdvanceNoticeVersion(Context paramContext, int paramInt)
  {
    if (paramContext != null)
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt("newestAdvanceNoticeVersion", paramInt).apply();
  }

  public static void saveNotificationMode(Context paramContext, int paramInt)
  {
    if (paramContext != null)
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt("notificationMode", paramInt).apply();
  }

  public static void saveTicket(Context paramContext, String paramString)
  {
    if (paramContext != null)
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putString("ticket", paramString).apply();
  }

  private static void setFirstUseLive(Context paramContext, boolean paramBoolean)
  {
    if (paramContext != null)
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("firstUseLive", paramBoolean).apply();
  }

  /**
   * Only ever writes false, and no method here sets it back to true, so isFirstStartup stays false
   * until the preference is cleared.
   */
  public static void setNotFirstStartup(Context paramContext)
  {
    if (paramContext != null)
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("FirstStartupWewatch", false).apply();
  }

  private static void setShowPopupMenu(Context paramContext, boolean paramBoolean)
  {
    if (paramContext != null)
    {
      // Uses the same version-code suffix as isShowPopupMenu, so a stored flag only affects reads
      // made under the same app version.
      int i = ScreenUtil.getVersionCode(paramContext);
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("showPopupMenu" + i, paramBoolean).apply();
    }
  }
}
