/*
 * Turns numeric server result codes into localized feedback. The static getErrorMessage returns
 * the string for a code. showError on the singleton shows the matching string as a toast. For code
 * 20003 it instead notifies every registered CloseListener and then forces a logout. Listeners
 * live in one list shared through the singleton, and each registration lasts until removeListener
 * is called with the same object.
 */
package com.yy.wewatch.api;

import com.yy.wewatch.R;
import android.content.Context;
import android.widget.Toast;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.RegisterActivity;
import com.yy.wewatch.callback.CloseListener;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

public final class ApiErrorHandler
{
  /**
   * Created lazily on the first getInstance call; the synchronized class lock keeps two threads
   * from each building one.
   */
  private static ApiErrorHandler instance = null;

  /**
   * Read only by the 20003 branch of showError. ArrayList keeps insertion order and allows
   * duplicates, so a listener added twice is called twice and needs two removals.
   */
  private ArrayList<CloseListener> listeners = new ArrayList<>();

  public static synchronized ApiErrorHandler getInstance()
  {
    if (instance == null)
      instance = new ApiErrorHandler();
    return instance;
  }

  public final void addListener(CloseListener listener)
  {
    if (listener != null)
      this.listeners.add(listener);
  }

  /**
   * Removes only the first entry equal to the argument; a null or unregistered listener leaves the
   * list unchanged.
   */
  public final void removeListener(CloseListener listener)
  {
    if (listener != null)
      this.listeners.remove(listener);
  }

  /**
   * Only the default branch has a side effect: it shows a toast as well as returning text. Codes
   * that showError knows but this switch lacks fall to default. For example, getErrorMessage(ctx,
   * 20110) toasts and returns the unknown-fault text, and so does -1. Codes 10001 and 20107 both
   * map to the same server error string.
   */
  public static String getErrorMessage(Context context, int code)
  {
    String message;
    switch (code)
    {
    default:
      // Unknown codes also show the generic message as a toast
      message = context.getResources().getString(R.string.unknown_fault);
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
      break;
    case 0:
      message = context.getResources().getString(R.string.operation_success);
      break;
    case 10001:
      message = context.getResources().getString(R.string.server_erro);
      break;
    case 20001:
      message = context.getResources().getString(R.string.param_missed);
      break;
    case 20002:
      message = context.getResources().getString(R.string.param_malform);
      break;
    case 20003:
      message = context.getResources().getString(R.string.ticket_invalid);
      break;
    case 20101:
      message = context.getResources().getString(R.string.vericode_upper_limit);
      break;
    case 20102:
      // The same code reads differently by screen: inside RegisterActivity it reports the account
      // as registered, elsewhere the phone number.
      if ((context instanceof RegisterActivity))
        message = context.getResources().getString(R.string.account_has_registered);
      else
        message = context.getResources().getString(R.string.phone_number_has_registered);
      break;
    case 20103:
      message = context.getResources().getString(R.string.account_not_exist);
      break;
    case 20104:
      message = context.getResources().getString(R.string.vericode_not_exist);
      break;
    case 20105:
      message = context.getResources().getString(R.string.vericode_not_match);
      break;
    case 20106:
      message = context.getResources().getString(R.string.vericode_invalid);
      break;
    case 20107:
      message = context.getResources().getString(R.string.server_erro);
      break;
    case 20108:
      message = context.getResources().getString(R.string.token_invalid);
      break;
    case 20109:
      message = context.getResources().getString(R.string.account_or_passwd_wrong);
      break;
    case 20201:
      message = context.getResources().getString(R.string.no_Live_permission);
      break;
    case 20202:
      message = context.getResources().getString(R.string.live_upper_limit);
      break;
    case 20203:
      message = context.getResources().getString(R.string.duplicate_live);
      break;
    case 20204:
      message = context.getResources().getString(R.string.session_not_exist);
      break;
    case 20205:
      message = context.getResources().getString(R.string.session_offline);
      break;
    case 20206:
      message = context.getResources().getString(R.string.no_access_permission);
      break;
    case 20207:
      message = context.getResources().getString(R.string.audience_upper_limit);
      break;
    case 20209:
      message = context.getResources().getString(R.string.not_in_session);
    }

    return message;
  }

  /**
   * Unlike getErrorMessage, each recognised code is shown as a toast and nothing is returned. A
   * null context makes the call a no-op, so even for 20003 no listener is notified and no logout
   * happens.
   */
  public final void showError(Context context, int code, Throwable throwable)
  {
    if (context == null)
      return;
    switch (code)
    {
    default:
      Toast.makeText(context, context.getResources().getString(R.string.unknown_fault), Toast.LENGTH_SHORT).show();
      break;
    // The throwable, when present, is logged before the no-response toast; a null throwable just
    // skips the log line.
    case -1:
      if (throwable != null)
        Logger.error("WW", "SVR_RES_NO_RESPONSE exception " + throwable.toString());
      Toast.makeText(context, context.getResources().getString(R.string.no_response), Toast.LENGTH_SHORT).show();
      break;
    case 0:
      Toast.makeText(context, context.getResources().getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
      break;
    case 10001:
      Toast.makeText(context, context.getResources().getString(R.string.server_erro), Toast.LENGTH_SHORT).show();
      break;
    case 20001:
      Toast.makeText(context, context.getResources().getString(R.string.param_missed), Toast.LENGTH_SHORT).show();
      break;
    case 20002:
      Toast.makeText(context, context.getResources().getString(R.string.param_malform), Toast.LENGTH_SHORT).show();
      break;
    case 20003:
      // Notify listeners, then log the user out
      for (CloseListener listener : this.listeners)
      {
        if (listener != null)
          listener.onClose();
      }

      // Runs only after every listener's onClose has returned; this branch shows no toast of its
      // own.
      WeWatchApplication.getInstance().forceLogout(true);
      break;
    case 20101:
      Toast.makeText(context, context.getResources().getString(R.string.vericode_upper_limit), Toast.LENGTH_SHORT).show();
      break;
    case 20102:
      // Always the account message here, whatever the context, unlike the RegisterActivity check
      // in getErrorMessage.
      Toast.makeText(context, context.getResources().getString(R.string.account_has_registered), Toast.LENGTH_SHORT).show();
      break;
    case 20103:
      Toast.makeText(context, context.getResources().getString(R.string.account_not_exist), Toast.LENGTH_SHORT).show();
      break;
    case 20104:
      Toast.makeText(context, context.getResources().getString(R.string.vericode_not_exist), Toast.LENGTH_SHORT).show();
      break;
    case 20105:
      Toast.makeText(context, context.getResources().getString(R.string.vericode_not_match), Toast.LENGTH_SHORT).show();
      break;
    case 20106:
      Toast.makeText(context, context.getResources().getString(R.string.vericode_invalid), Toast.LENGTH_SHORT).show();
      break;
    case 20107:
      Toast.makeText(context, context.getResources().getString(R.string.server_erro), Toast.LENGTH_SHORT).show();
      break;
    case 20108:
      Toast.makeText(context, context.getResources().getString(R.string.token_invalid), Toast.LENGTH_SHORT).show();
      break;
    case 20109:
      Toast.makeText(context, context.getResources().getString(R.string.account_or_passwd_wrong), Toast.LENGTH_SHORT).show();
      break;
    case 20110:
      Toast.makeText(context, context.getResources().getString(R.string.already_login_pc), Toast.LENGTH_SHORT).show();
      break;
    case 20201:
      Toast.makeText(context, context.getResources().getString(R.string.no_Live_permission), Toast.LENGTH_SHORT).show();
      break;
    case 20202:
      Toast.makeText(context, context.getResources().getString(R.string.live_upper_limit), Toast.LENGTH_SHORT).show();
      break;
    case 20203:
      Toast.makeText(context, context.getResources().getString(R.string.duplicate_live), Toast.LENGTH_SHORT).show();
      break;
    case 20204:
      Toast.makeText(context, context.getResources().getString(R.string.session_not_exist), Toast.LENGTH_SHORT).show();
      break;
    case 20205:
      Toast.makeText(context, context.getResources().getString(R.string.session_offline), Toast.LENGTH_SHORT).show();
      break;
    case 20206:
      Toast.makeText(context, context.getResources().getString(R.string.no_access_permission), Toast.LENGTH_SHORT).show();
      break;
    case 20207:
      Toast.makeText(context, context.getResources().getString(R.string.audience_upper_limit), Toast.LENGTH_SHORT).show();
      break;
    case 20209:
      Toast.makeText(context, context.getResources().getString(R.string.not_in_session), Toast.LENGTH_SHORT).show();
    }
  }
}
