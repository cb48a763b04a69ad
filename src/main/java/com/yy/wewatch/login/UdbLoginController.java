/*
 * Drives a UDB password login for a YYLoginActivity and reports back to it. Each request starts a
 * 15-second Timer before calling OpenUdbSdk. The SDK listeners cancel that timer, or the timeout
 * task fires, and either way a message is posted to a handler whose handleMessage calls
 * handleLoginResult, handlePicCodeRefresh or onLoginUdbFail on the handler's thread. A successful
 * login is exchanged for a jump code and passed to the activity's requestUdbLogin. Picture-code
 * replies are decoded into a bitmap for showVerifyCode, and failures reach the activity through
 * onUdbLoginFail.
 */
package com.yy.wewatch.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.utils.Base64Tools;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.wewatch.activity.YYLoginActivity;
import com.yy.wwbase.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public final class UdbLoginController {

    /**
     * Message codes matched by UdbLoginHandler's switch; the callbacks and the timeout task post
     * the same values as the literals 1 to 4.
     */
    private static final int MSG_LOGIN_RESULT = 1;
    private static final int MSG_PIC_RESULT = 2;
    private static final int MSG_LOGIN_FAIL = 3;

    private static final int MSG_TIMEOUT = 4;

    private static final int TIMEOUT_MS = 15000;

    YYLoginActivity loginActivity = null;
    /**
     * The handler is built with Handler's default constructor, so it is bound to the Looper of the
     * thread that constructs the controller, and all result handling runs there.
     */
    UdbLoginHandler handler = new UdbLoginHandler(this, (byte) 0);

    public OnResultListener udbLoginListener = new UdbLoginCallback(this);

    /**
     * Only one timeout is held at a time: startTimeout replaces these fields and cancelTimeout
     * clears them.
     */
    private Timer timer = null;
    private TimerTask timeoutTask = null;

    public UdbLoginController(YYLoginActivity activity) {
        loginActivity = activity;
    }

    private void loginWithPassword(String user, String pass, String callback) {

        Logger.info("WW", "login udb: user name:"+user+", passwd len:"+(pass == null?0:pass.length())
            + ", callback:"+callback);

        // The timer starts before the SDK call, so a reply that arrives immediately still finds a
        // timer to cancel.
        startTimeout();

        OpenUdbSdk.INSTANCE.LoginWithPassword(user, pass, callback, udbLoginListener);
    }

    void onLoginUdbFail(String descrip) {
        Logger.info("WW", "onLoginUdbFail msg " + descrip);
        if (descrip == null) {
            descrip = "";
        }
        if (loginActivity != null)
            loginActivity.onUdbLoginFail("", descrip);
    }

    void handleLoginResult(IUdbResult res) {
        if (loginActivity == null)
            return;
        // A missing or wrongly typed reply is reported with code 100.
        if (res == null || !(res instanceof LoginAck2)) {
            Logger.info("WW", "Login udb res, param error");
            if (loginActivity != null)
                loginActivity.onUdbLoginFail("100", "res param error");
            return;
        }
        LoginAck2 lkAck = (LoginAck2) res;
        if (lkAck == null)
            return;
        Logger.info("WW", "Login udb res, resCode:" + lkAck.resCode + ", reason:"+lkAck.reason +", descrip:"+lkAck.getResCodeInfo());
        // resCode 0 is success and 1 asks for a picture code to be shown. Code 10 reports the
        // failure and then also shows the reply's picture code. Any other code is passed to the
        // activity as a failure with the reply's reason.
        switch (lkAck.resCode) {
            case 0:
                handleLoginSuccess(lkAck);
                break;

            case 1:
                handleReceivedPicCode(lkAck);
                break;
            case 10:
                loginActivity.onUdbLoginFail("" + lkAck.resCode, lkAck.reason);
                handleReceivedPicCode(lkAck);
                break;
            default:
                if (loginActivity != null)
                    loginActivity.onUdbLoginFail(lkAck.resCode + "", lkAck.reason);
                break;
        }
    }

    private void handleLoginSuccess(LoginAck2 res) {
        if (loginActivity == null)
            return;
        if (res != null) {
            // The uid is exchanged for a jump code whose otps bytes are Base64-encoded and sent
            // with the IMEI to requestUdbLogin; a null jump code or null otps is reported as a
            // token error.
            JumpCode jumpCode = OpenUdbSdk.INSTANCE.ExchangeTicketByte(res.yyuid, "YOUR_UDB_APP_ID");
            if (jumpCode != null && jumpCode.getOtps() != null) {
                String encodeMs1 = Base64Tools.encode(jumpCode.getOtps());
                loginActivity.requestUdbLogin(res.yyuid, CommonUtils.getImei(), encodeMs1);
                Logger.info("WW",
                    "onLoginSucc: exchange ms1 successfully, uid:" + res.yyuid + ", ms1 len:" + encodeMs1.length());
            } else {
                loginActivity.onUdbLoginFail("" + res.resCode, "token error");
                Logger.info("WW",
                    "onLoginSucc: exchange ms1 failed, uid:" + res.yyuid + ", otp is null:"
                            + (jumpCode == null));
            }
        }
    }

    final void handleReceivedPicCode(LoginAck2 res) {
        if (loginActivity == null)
            return;
        if (res != null) {
            // A null image is not decoded and yields a null bitmap rather than an exception.
            int len = (res.picData == null ? 0 : res.picData.length);
            Bitmap bitmap = (res.picData == null ? null : BitmapFactory.decodeByteArray(res.picData, 0, len));

            Logger.info("WW", "Receive pic code, picId:" + res.picId + ", pic data len:" + len);
            loginActivity.showVerifyCode(res.picId, bitmap);
        }
    }

    private void loginWithPicCode(String user, String pass, String picId, String picCode, String callback) {

        Logger.info("WW", "login udb: user name:"+user+", passwd len:"+(pass == null?0:pass.length())+", picId:"+picId
            +", picCode:"+picCode + ", callback:"+ callback);

        startTimeout();

        OpenUdbSdk.INSTANCE.LoginWithPassword(user, pass, picId, picCode, callback, udbLoginListener);
    }

    private void refreshPicCode() {
        startTimeout();
        OpenUdbSdk.INSTANCE.refreshIdentifyCode(new RefreshPicCodeCallback(this));
    }

    void handlePicCodeRefresh(IUdbResult res) {
        if (loginActivity == null)
            return;
        // A mismatched or missing reply uses code 100, the same as handleLoginResult; a nonzero
        // uRes is reported before any image is decoded.
        if (res == null || !(res instanceof GetPicCodeAck)) {
            Logger.info("WW", "Refresh piccode res, param error, res is null:"+(res == null));
            loginActivity.onUdbLoginFail("100", "pic param error");
            return;
        }

        GetPicCodeAck picAck = (GetPicCodeAck) res;
        if (picAck != null) {
            int len = (picAck.imgByte == null ? 0 : picAck.imgByte.length);
            Logger.info("WW", "Refresh piccode res, resCode:" + picAck.uRes + ", picId:" + picAck.strInternalId +", pic data len:"+len);
            if (picAck.uRes != 0) {
                loginActivity.onUdbLoginFail(picAck.uRes + "", "refresh pic code error");
                return;
            }
            // A null image passes a null bitmap to showVerifyCode.
            Bitmap bitmap = (picAck.imgByte == null ? null : BitmapFactory.decodeByteArray(picAck.imgByte, 0, len));
            loginActivity.showVerifyCode(picAck.strInternalId, bitmap);
        }
    }

    public final void startTimeout() {
        // Cancelling first drops any earlier timer, so a new request does not leave an older
        // timeout scheduled alongside its own.
        cancelTimeout();

        timeoutTask = new LoginTimeoutTask(this, (byte) 0);
        timer = new Timer();
        if (timer != null && timeoutTask != null) {
            timer.schedule(timeoutTask, TIMEOUT_MS);
        }
    }

    final void cancelTimeout() {

        if (timer != null) {
            // cancel discards scheduled tasks and lets the timer thread end after any running task
            // finishes; purge then drops the cancelled tasks from the queue.
            timer.cancel();
            timer.purge();
        }
        // Clearing both references makes a repeated call do nothing.
        timeoutTask = null;
        timer = null;
    }

}
