/*
 * Success listener for the password login request: it sets rememberTicket before handing the JSON
 * reply to the activity, the opposite flag from the anonymous path in LoginCallback.
 * onLoginResponse repeats the same three steps.
 */
package com.yy.wewatch.activity;

import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

final class LoginResponseListener
  implements com.android.volley.Response.Listener<JSONObject>
{
  final LoginClickListener loginClickListener;

  LoginResponseListener(LoginClickListener paramLoginClickListener)
  {
    this.loginClickListener = paramLoginClickListener;
  }

  @Override
  public final void onResponse(JSONObject paramObject)
  {
    // The flag is set first, so it is already true when handleLoginResponse runs.
    loginClickListener.activity.rememberTicket = true;
    Logger.info("WW", "login success response " + paramObject);
    loginClickListener.activity.handleLoginResponse(paramObject);
  }

  private void onLoginResponse(JSONObject paramJSONObject)
  {
    loginClickListener.activity.rememberTicket = true;
    Logger.info("WW", "login success response " + paramJSONObject);
    loginClickListener.activity.handleLoginResponse(paramJSONObject);
  }
}
