/*
 * Acts as the single shared entry point of the SDK: each public call validates its input, builds a
 * request object and hands it, with a matching callback, to SocketConnect, usually on a new thread
 * through RequestRunner. The callbacks write back into this instance's shared state: the
 * remembered account, the uid map, the default callback data and the SMS timestamp. Later calls
 * read that state as fallbacks. Login results flow through accountMemory2, registration through
 * accountMemory_reg and SMS login through accountMemory4, and each of these stores successful
 * accounts through DbUtils. init must run first, because nearly every method dereferences
 * accountData, context or clientCenter.
 */
package com.yy.android.udbopensdk;

import android.content.Context;
import android.text.TextUtils;

import com.yy.android.errors.ErrorCodes;
import com.yy.android.udbopensdk.callback.IAccountBackListener;
import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.ITransferAccountBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.client.ClientCenter;
import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.connect.SocketConnect;
import com.yy.android.udbopensdk.connect.request.SMS2LoginReq;
import com.yy.android.udbopensdk.connect.request.UdbGetPicReq;
import com.yy.android.udbopensdk.connect.request.UdbLoginReq2;
import com.yy.android.udbopensdk.connect.request.UdbRegister4PhoneReq;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq2;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq4Reg;
import com.yy.android.udbopensdk.connect.request.sendSMS4LoginReq;
import com.yy.android.udbopensdk.db.DbUtils;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.DynamicToken.LoginSecq;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.OtpCode;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck;
import com.yy.android.udbopensdk.entity.TransferAccount;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.LoginHelper;
import com.yy.android.udbopensdk.utils.StringsUtils;
import com.yy.android.udbopensdk.utils.UdbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An enum with one constant, so INSTANCE is the only instance and every field below is shared by
 * all callers and by the callback classes that write into it.
 */
public enum OpenUdbSdk {
    INSTANCE;
    /**
     * Holds accounts that other apps reported through the gateway, already decrypted; the password
     * lookups search it before the local database. It starts empty, so those lookups fall through
     * to DbUtils until getOtherLoginList succeeds.
     */
    List<AccountData> otherAppAccountList = new ArrayList<AccountData>();
    /**
     * The account of the last login or registration result in this process; the accountMemory
     * methods replace it, and it is read as the fallback user and password. It stays null until
     * init.
     */
    AccountData accountData;
    Context context;

    private static final String TAG = "OpenUdbSdk";

    public String curryyuid;
    public String curruser;
    public String currip;

    /**
     * Time of the last SMS send result, set by SendSMSCallBack and SendRegSMSCallBack. It starts
     * at zero, so the first GetSMSCodeByPwd call is never throttled.
     */
    long preSendSmsMills;

    /**
     * The database is set up before anything can read it. The fresh AccountData makes isLogin and
     * getAccount report no login until a login result replaces it.
     */
    public final void init(Context ctx) {
        context = ctx;
        DbUtils.init(context);
        accountData = new AccountData();
        init();
        HiidoHelper.INSTANCE.init(context);
    }

    private void init() {
        // Created once per init; getAccountList reads accounts from other apps through it.
        clientCenter = new ClientCenter(context);
    }

    private ClientCenter clientCenter;


    public final Context getContext() {
        return context;
    }

    /**
     * Unlike the login calls, this connects on the calling thread with no RequestRunner. The
     * listener gets the result only if the server echoes the same strSeq.
     */
    public final void refreshIdentifyCode(final OnResultListener listener) {
        if(checkNetWorkFail(listener)) {
            return;
        }
        final UdbGetPicReq req = new UdbGetPicReq();
        // The timestamp suffix makes each sequence distinct, so a reply meant for an earlier
        // request fails the comparison below.
        req.strSeq = "test_udb" + System.currentTimeMillis();
        req.uPicCodeType = 1;
        req.uYyuid = accountData.getYyUid();
        req.strExtraData = "用户自定义数据，可以不填";
        final long currentTimeMillis = System.currentTimeMillis();
        SocketConnect.INSTANCE.connect(req, new ISocketCallBack() {
            @Override
            public void onResult(IUdbResult result, Object obj) {
                 // This runs before the type check, so it also sees null or unexpected results.
                 // The elapsed time is measured from when the request was built.
                 HiidoHelper.INSTANCE.refreshIdentifySuccess(result, System.currentTimeMillis() - currentTimeMillis);
                LogUtil.e(TAG, " UdbGetPicReq onResult ");
                if (result != null && result instanceof GetPicCodeAck) {
                    String remoteseq = ((GetPicCodeAck) result).strSeq;

                    // Reported as success whenever the reply type is right, before the sequence
                    // comparison decides what the listener gets.
                    DataReport.Report_new("udbGetPicReq", currentTimeMillis, currentTimeMillis, System.currentTimeMillis(), accountData.getYyUid() + "", accountData.accountName, "0", "0", "0", "success", currip);

                    // Example: a request sequence ending in 1000 and a reply sequence ending in
                    // 999 go to onFail, even though the reply is a valid GetPicCodeAck.
                    if (req.strSeq.equals(remoteseq)) {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    } else {//返回的seq与本次请求的不一致
                        if (listener != null) {
                            listener.onFail("strSeq not the same ");
                        }
                    }


                } else if (listener != null) {
                    // Reached for a null result or one that is not a GetPicCodeAck, and reported
                    // to the listener as error -125.
                    listener.onFail(ErrorCodes.formatError(-125));
                }

            }

            @Override
            public void onFail(String error) {
                DataReport.Report_new("udbGetPicReq", currentTimeMillis, currentTimeMillis, System.currentTimeMillis(), accountData.getYyUid() + "", accountData.accountName, "0", "0", "-1", error, currip);

                // Passes null as the result, since none arrived, together with the elapsed time
                // and the error text.
                HiidoHelper.INSTANCE.refreshIdentifyFailure(null, System.currentTimeMillis() - currentTimeMillis, "EXCEPTION", error);
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        }, currentTimeMillis);
    }

    /**
     * 获取本机保存的accountb信息
     *
     * @return
     */
    public final List<AccountData> getSelfLoginList() {
        // Strips passwords, tokens and uids from the stored list before handing it out; see
        // hideLoginSecret.
        return hideLoginSecret(DbUtils.getAccountDataList());
    }

    /**
     * 删除本应用所有的账号信息
     */
    public final void clearDbAccount() {
        // Only the database is cleared; the in-memory accountData is left as it is, so isLogin can
        // still report true.
        DbUtils.clearAccount();
    }

    /**
     * 删除本应用指定账号信息
     */
    public final void clearDbAccount(String key) {
        DbUtils.remove(key);
    }

    /**
     * 通过gateway获取其他应用已登录的账户信息
     *
     * @param listener
     */
    public final void getOtherLoginList(final IAccountBackListener listener) {
        getAccountList(new ITransferAccountBack() {

            @Override
            public void onSuc(List<TransferAccount> accountList) {
                if (null != listener) {
                    // The decrypted list is cached only when a listener is given, because the
                    // assignment sits inside the null check. The password lookups in
                    // LoginWithPassword and GetSMSCodeByPwd read this cache.
                    otherAppAccountList = CommonUtils.decryptAccount(accountList);
                    listener.onSuc(hideLoginSecret(otherAppAccountList));
                }
            }

            @Override
            public void onFail(int error) {
                if (null != listener) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * 获取本应用已登录用户的账户信息
     *
     * @return 没有已登录返回null
     */
    public final AccountData getAccount() {
        // Returns a new copy holding only the name, last login type, time and uid. Callers never
        // get the password or token and cannot change the remembered account through it.
        if (!accountData.isLoginDataOK()) return null;
        AccountData result = new AccountData();
        result.accountName = accountData.getAccount();
        result.last_loginType = accountData.getLastLoginType();
        result.last_loginTime = accountData.getLastLoginTime();
        result.yyUid = accountData.getYyUid();
        return result;
    }

    /**
     * 本应用是否已经登陆
     * 优先级从高到底
     * 1. 判断是否AccountData
     * 2.判断是否有accessToken
     *
     * @return true 已经登陆 false 未登陆其他条件不考虑
     */
    public final boolean isLogin() {
        // Both conditions must hold: the remembered account passes isLoginDataOK and its access
        // token is non-empty. An account with no access token reads as not logged in.
        if (accountData.isLoginDataOK() && !TextUtils.isEmpty(accountData.getAccessToken())) {
            return true;
        }
        return false;
    }

    /**
     * 从网关获取其它应用的登录账户信息
     */
    private void getAccountList(final ITransferAccountBack backListener) {
        // Asynchronous: the result arrives through backListener, not a return value, and
        // clientCenter is null until init.
        clientCenter.getAccount(backListener);
    }

    /**
     * 掩码密码管信息
     */
    final List<AccountData> hideLoginSecret(List<AccountData> list) {
        // A null input gives null, not an empty list. Each entry is rebuilt with only the name,
        // last login type and time, which drops the uid as well as the secrets.
        List<AccountData> result = null;
        if (null != list) {
            result = new ArrayList<AccountData>();
            for (AccountData item : list) {
                AccountData ai = new AccountData();
                ai.accountName = item.getAccount();
                ai.last_loginType = item.getLastLoginType();
                ai.last_loginTime = item.getLastLoginTime();
                result.add(ai);
            }
        }
        return result;
    }

    private boolean checkNetWorkFail(final OnResultListener listener) {
        // Returns true when the caller must stop. In that case the listener has already received
        // error -130 and no request has been built.
        if (!CommonUtils.isNetworkAvailable()) {
            LogUtil.e(TAG, "  NetWork unAvailable  ");
            if (listener != null) {
                listener.onFail(ErrorCodes.formatError(-130));
            }
            return true;
        }
        return false;
    }

    private byte[] toEncodeTicket(byte[] ticket) {
        return UdbProtoNative.toEncodeTicket(ticket);
    }

    public final byte[] GetTicketBytes(String ticket) {
        // Turns the string into bytes with the platform default charset before encoding through
        // UdbProtoNative; a null ticket throws here.
        return toEncodeTicket(ticket.getBytes());
    }

    /**
     * Default callback data for requests whose caller passes none. It starts empty and is replaced
     * whenever a result callback receives a non-empty echoed value.
     */
    String callbackData = "";
    /**
     * Maps an account name to the last positive uid seen, so a later result for the same name that
     * lacks a uid gets it back.
     */
    private Map<String, Long> uidMap = new HashMap<String, Long>();


    /**
     * 绝对登录
     */
    public final void LoginWithPassword(String user, String pwd, String pic_id, String code, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        // Main password login, which the shorter overloads call. Validation failures reach the
        // listener synchronously before the method returns; a built request is sent on a new
        // thread and answered through LoginCallBack.
        if (checkNetWorkFail(listener)) {
            return;
        }
        UdbLoginReq2 req = new UdbLoginReq2();
        // An empty user means the remembered account is logged in: both name and password come
        // from accountData, replacing any password that was passed in.
        if (user == null || user.isEmpty()) {
            user = accountData.getAccount();
            pwd = accountData.getPwd();
        }
        if (user != null && !user.isEmpty()) {
            req.setUser(user);
            curruser = user;
            // Type 1 is the value every password-based request in this class uses.
            req.setUserTokenType(1);
        } else {
            LogUtil.e(TAG,"User required!");
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-101));
            return;
        }
        // Password lookup order is the argument first, then the first same-named account in
        // otherAppAccountList, then the local database. Example: user "u1" with no password and no
        // gateway match takes the password stored in DbUtils, or fails with -102 if none is
        // stored.
        if (pwd == null || pwd.isEmpty()) {
            boolean isFound = false;
            if (otherAppAccountList != null) {
                for (AccountData item : otherAppAccountList) {
                    if (item == null) continue;
                    if (item.getAccount().equals(user)) {
                        pwd = item.getPwd();
                        isFound = true;
                        break;
                    }
                }
            }
            if (!isFound) {
                AccountData ai1 = DbUtils.getAccountDataByName(user);
                if (ai1 != null) {
                    pwd = ai1.getPwd();
                } else {
                    pwd = null;
                }
            }
        }
        if (pwd == null || pwd.isEmpty()) {
            LogUtil.e(TAG,"Password required!");
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-102));
            return;
        }

        req.setUserToken(pwd);
        // Picture id and code are sent only as a pair; if either one is null or empty, neither is
        // set.
        if (pic_id != null && !pic_id.isEmpty() && code != null && !code.isEmpty()) {
            req.setPicId(pic_id);
            req.setPicCode(code);
        }
        req.setDynamicTokenType(0);
        // A null or empty jump array leaves the matching request field unset.
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            req.setJumpAppIds(jumpAppIds);
        }
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            req.setJumpSessionIds(jumpSessionIds);

        }

        // A caller value must be non-null and non-empty to override the shared default
        // callbackData.
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }
        // The send time doubles as the link id: RequestRunner passes it to SocketConnect, and
        // LoginCallBack uses it as the start time in its reports.
        long linked = System.currentTimeMillis();
        // The method returns at once. The result reaches the listener through LoginCallBack,
        // labelled with this method's name for the login report.
        new Thread(new RequestRunner(req, new LoginCallBack(this, "LoginWithPassword", listener, req, linked), linked)).start();
    }


    /**
     * 绝对登录
     */
    public final void LoginWithPassword(String user, String pwd, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        // Empty picture strings fail the pair check, so no picture code is sent.
        LoginWithPassword(user, pwd, "", "", jumpAppIds, jumpSessionIds, callbackData, listener);
    }


    /**
     * 绝对登录
     */
    public final void LoginWithPassword(String user, String pwd, final String callbackData, final OnResultListener listener) {
        // Sends no picture code and no jump ids.
        LoginWithPassword(user, pwd, "", "", null, null, callbackData, listener);
    }

    /**
     * 带图片验证码的绝对登录
     */
    public final void LoginWithPassword(String user, String pwd, String pic_id, String code, final String callbackData, final OnResultListener listener) {
        // The jump arrays are null, so only the picture pair is added.
        LoginWithPassword(user, pwd, pic_id, code, null, null, callbackData, listener);
    }

    /**
     * 票据登录
     */
    public final void LoginWithTicket(long yyuid, byte[] ticket, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        if (checkNetWorkFail(listener)) {
            return;
        }
        // The account is identified by uid and ticket bytes with no user name, so no password
        // lookup runs. Type 2 is the token type the ticket requests in this class use.
        UdbLoginReq2 req = new UdbLoginReq2();
        req.setYYuid(yyuid);
        req.setUserTokenType(2);
        req.setTicket(ticket);
        req.setDynamicTokenType(0);
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            req.setJumpAppIds(jumpAppIds);
        }
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            req.setJumpSessionIds(jumpSessionIds);
        }
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req, new LoginCallBack(this, "LoginWithTicket", listener, req, linked), linked)).start();
    }

    /**
     * 票据登录
     */
    public final void LoginWithTicket(long yyuid, byte[] ticket, final String callbackData, final OnResultListener listener) {
        // Sends without jump ids.
        LoginWithTicket(yyuid, ticket, null, null, callbackData, listener);
    }

    /**
     * 动态口令登录
     *
     * @param dynamicTokenType 0 无动态口令... 具体参考 UdbLoginReq2
     */
    public final void LoginWithDynamicToken(int dynamicTokenType, Object dynamicToken, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        if (checkNetWorkFail(listener)) {
            return;
        }
        // Works only on top of the remembered account, whose name and password are resent along
        // with the dynamic token. Without an account that passes isLoginDataOK2, the call fails
        // with -105.
        if (!accountData.isLoginDataOK2()) {
            LogUtil.e(TAG, "No login account!");
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-105));
            return;
        } else {
            LogUtil.e(TAG, " accountData.isLoginDataOK2() = %s", accountData.isLoginDataOK2());

        }


        UdbLoginReq2 req = new UdbLoginReq2();
        req.setUser(accountData.getAccount());//本账户上次登录的账号
        req.setUserTokenType(1);
        req.setUserToken(accountData.getPwd());
        req.setDynamicTokenType(dynamicTokenType);

        // Checked after the request is built but before anything is sent; a null token fails with
        // -107.
        if (dynamicToken == null) {
            LogUtil.e(TAG,"Dynamic token required!");
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-107));
            return;
        }
        // Only two token shapes are accepted: a String, as the mobile, hardware and SMS wrappers
        // pass, or a LoginSecq, as the security-question wrappers pass. Anything else fails with
        // -108.
        if (dynamicToken instanceof String) {
            req.setDynamicToken(dynamicToken.toString());
        } else if (dynamicToken instanceof LoginSecq) {
            req.setDynamicToken((LoginSecq) dynamicToken);
        } else {
            LogUtil.e(TAG,"Dynamic token type incorrect!");
            if (listener != null) {
                listener.onFail(ErrorCodes.formatError(-108));
            }
            return;
        }

        if (jumpAppIds != null && jumpAppIds.length > 0) {
            req.setJumpAppIds(jumpAppIds);
        }
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            req.setJumpSessionIds(jumpSessionIds);
        }
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req, new LoginCallBack(this, "LoginWithDynamicToken", listener, req, linked), linked)).start();

    }

    /**
     * 手机动态口令登录
     */
    public final void LoginWithMobileToken(String dynamicToken, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        // Uses dynamic token type 2. The wrappers differ only in this value: the hardware ones
        // pass 4, the SMS ones 8 and the security-question ones 16.
        LoginWithDynamicToken(2, dynamicToken, jumpAppIds, jumpSessionIds, callbackData, listener);
    }

    /**
     * 手机动态口令登录
     */
    public final void LoginWithMobileToken(String dynamicToken, final String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(2, dynamicToken, null, null, callbackData, listener);
    }

    /**
     * 硬件令牌动态口令登录
     */
    public final void LoginWithHWToken(String dynamicToken, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(4, dynamicToken, jumpAppIds, jumpSessionIds, callbackData, listener);
    }

    /**
     * 硬件令牌动态口令登录
     */
    public final void LoginWithHWToken(String dynamicToken, final String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(4, dynamicToken, null, null, callbackData, listener);
    }

    /**
     * 手机短信口令登录
     */
    public final void LoginWithSMSCode(String dynamicToken, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(8, dynamicToken, jumpAppIds, jumpSessionIds, callbackData, listener);
    }

    /**
     * 手机短信口令登录
     */
    public final void LoginWithSMSCode(String dynamicToken, final String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(8, dynamicToken, null, null, callbackData, listener);
    }


    /**
     * 密保问题登录
     */
    public final void LoginWithSecQuestion(LoginSecq secq, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        // Passes the LoginSecq object itself, which the instanceof check in LoginWithDynamicToken
        // routes to the LoginSecq setter.
        LoginWithDynamicToken(16, secq, jumpAppIds, jumpSessionIds, callbackData, listener);
    }

    public final void LoginWithSecQuestion(LoginSecq secq, final String callbackData, final OnResultListener listener) {
        LoginWithDynamicToken(16, secq, null, null, callbackData, listener);
    }

    public final void LoginWithAccountInfo(String user, String userToken, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        // Unlike LoginWithPassword, this has no fallback to the remembered account and no lookup.
        // The user must be given, and userToken is sent as given, even when null or empty, under
        // token type 3.
        if (checkNetWorkFail(listener)) {
            return;
        }
        UdbLoginReq2 req = new UdbLoginReq2();
        if (user == null || user.isEmpty()) {
            LogUtil.e(TAG, "User required!");
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-101));
            return;
        }
        req.setUser(user);
        req.setUserTokenType(3);

        req.setUserToken(userToken);
        req.setDynamicTokenType(0);
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            req.setJumpAppIds(jumpAppIds);
        }
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            req.setJumpSessionIds(jumpSessionIds);
        }
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req, new LoginCallBack(this, "LoginWithAccountInfo", listener, req, linked), linked)).start();
    }

    /**
     * 使用已有app 的 accountinfo 登录
     */
    public final void LoginWithAccountInfo(String user, String userToken, final String callbackData, final OnResultListener listener) {
        // Sends without jump ids.
        LoginWithAccountInfo(user, userToken, null, null, callbackData, listener);
    }


    /**
     * OTP 登录
     */
    public final void LoginWithOTP(long yyuid, OtpCode otp, String[] jumpAppIds, String[] jumpSessionIds, final String callbackData, final OnResultListener listener) {
        if (checkNetWorkFail(listener)) {
            return;
        }
        // Sends the uid with an OtpCode as the user token under type 4; no name is required and
        // nothing is looked up.
        UdbLoginReq2 req = new UdbLoginReq2();
        req.setYYuid(yyuid);
        req.setUserTokenType(4);
        req.setUserToken(otp);
        req.setDynamicTokenType(0);
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            req.setJumpAppIds(jumpAppIds);
        }
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            req.setJumpSessionIds(jumpSessionIds);
        }
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req, new LoginCallBack(this, "LoginWithOTP", listener, req, linked), linked)).start();
    }

    /**
     * OTP 登录
     */
    public final void LoginWithOTP(long yyuid, OtpCode otp, final String callbackData, final OnResultListener listener) {
        // Sends without jump ids.
        LoginWithOTP(yyuid, otp, null, null, callbackData, listener);
    }


    /**
     * 绝对登录用的手机绑定动态令牌获取
     * 获取手机接收短信的验证码
     */
    public final void GetSMSCodeByPwd(String user, String pwd, final String callbackData, final OnResultListener listener) {
        // Throttled: if an SMS send result arrived within the last 60 seconds, the call fails with
        // -113 before any lookup. Example: with the last result at 100000 ms and now at 150000 ms,
        // the gap of 50000 is at most 60000, so the call is refused; at 161000 it proceeds.
        if (checkNetWorkFail(listener)) {
            return;
        }
        if (System.currentTimeMillis() - preSendSmsMills <= 60 * 1000) {
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-113));
            return;
        }
        // An empty user falls back to the remembered account, which must pass isLoginDataOK2.
        // Unlike LoginWithPassword, a password passed in is kept, and only an empty one is taken
        // from accountData.
        if (user == null || user.isEmpty()) {
            if (!accountData.isLoginDataOK2()) {
                LogUtil.e(TAG, "No login account!");
                if (listener != null)
                    listener.onFail(ErrorCodes.formatError(-105));
                return;
            } else {
                user = accountData.getAccount();
                if (pwd == null || pwd.isEmpty()) {
                    pwd = accountData.getPwd();
                }
            }
        }
        // The same password lookup as LoginWithPassword, first the gateway cache and then the
        // local database; if nothing is found, the call fails with -102.
        if (pwd == null || pwd.isEmpty()) {
            boolean isFound = false;
            if (otherAppAccountList != null) {
                for (AccountData item : otherAppAccountList) {
                    if (item == null) continue;
                    if (item.getAccount().equals(user)) {
                        pwd = item.getPwd();
                        isFound = true;
                        break;
                    }
                }
            }
            if (!isFound) {
                AccountData ai1 = DbUtils.getAccountDataByName(user);
                if (ai1 != null) {
                    pwd = ai1.getPwd();
                } else {
                    pwd = null;
                }
            }
        }
        if (pwd == null || pwd.isEmpty()) {
            LogUtil.e(TAG, "Password required!");
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-102));
            return;
        }
        UdbSendSmsReq2 req2 = new UdbSendSmsReq2();
        req2.setUser(user);
        req2.setUserTokenType(1);
        req2.setUserToken(pwd);
        if (callbackData != null && !callbackData.isEmpty()) {
            req2.setCallbackData(callbackData);
        } else {
            req2.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        // When the result arrives, SendSMSCallBack stamps preSendSmsMills, which starts the
        // throttle window checked above.
        new Thread(new RequestRunner(req2, new SendSMSCallBack(this, listener, req2, linked), linked)).start();


    }

    /**
     * 绝对登录用的手机绑定动态令牌获取
     * 获取手机接收短信的验证码
     */
    public final void GetSMSCodeByPwd(String user, final String callbackData, final OnResultListener listener) {
        // The empty password triggers the lookup for the given user.
        GetSMSCodeByPwd(user, "", callbackData, listener);
    }

    /**
     * 绝对登录用的手机绑定动态令牌获取
     * 获取手机接收短信的验证码
     */
    public final void GetSMSCodeByPwd(final String callbackData, final OnResultListener listener) {//本次登录的信息
        // With both name and password empty, the remembered account supplies both.
        GetSMSCodeByPwd("", "", callbackData, listener);
    }

    /**
     * 绝对登录用的手机绑定动态令牌获取
     * 获取手机接收短信的验证码
     */
    public final void GetSMSCodeByTicket(long yyuid, byte[] ticket, final String callbackData, final OnResultListener listener) {
        // Not throttled, unlike GetSMSCodeByPwd, although its result still updates the shared
        // timestamp the throttle reads.
        if (checkNetWorkFail(listener)) {
            return;
        }
        UdbSendSmsReq2 req = new UdbSendSmsReq2();
        req.setYYuid(yyuid);
        req.setUserTokenType(2);
        req.setTicket(ticket);
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }

        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req, new SendSMSCallBack(this, listener, req, linked), linked)).start();
    }

    /**
     * 绝对登录用的手机绑定动态令牌获取
     * 获取手机接收短信的验证码
     */
    public final void GetSMSCodeByAccountInfo(String user, String userToken, final String callbackData, final OnResultListener listener) {
        // User and token are not checked here; both are sent as given under type 3.
        if (checkNetWorkFail(listener)) {
            return;
        }
        UdbSendSmsReq2 req = new UdbSendSmsReq2();
        req.setUser(user);
        req.setUserTokenType(3);
        req.setUserToken(userToken);
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req, new SendSMSCallBack(this, listener, req, linked), linked)).start();
    }

    /**
     * 绝对登录用的手机绑定动态令牌获取
     * 获取手机接收短信的验证码
     */
    public final void GetSMSCodeByOTP(long yyuid, OtpCode otp, final String callbackData, final OnResultListener listener) {
        // Same shape as GetSMSCodeByTicket, but with an OtpCode as the user token under type 4.
        if (checkNetWorkFail(listener)) {
            return;
        }
        UdbSendSmsReq2 req = new UdbSendSmsReq2();
        req.setYYuid(yyuid);
        req.setUserTokenType(4);
        req.setUserToken(otp);
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req, new SendSMSCallBack(this, listener, req, linked), linked)).start();
    }


    /**
     * Called by RegisterCallBack for every result. When obj is an AccountData with a non-empty
     * name, it becomes the remembered account and its uid is recorded in, or filled from, uidMap.
     * It is written to the database only for a Register4PhoneAck with resCode 0.
     */
    final void accountMemory_reg(IUdbResult res, Object obj) {
        //添加本次的登录账户信息到内存，辅助程序员
        if (obj != null && obj instanceof AccountData) {
            String act = ((AccountData) obj).getAccount();
            if (!TextUtils.isEmpty(act)) {
                accountData = (AccountData) obj;
                LogUtil.e(TAG, " accountMemory_reg setAccount = %s", accountData);
                // Example: a result for "u1" with uid 55 stores 55; a later result for "u1" with
                // uid 0 gets 55 back; a name with no earlier entry keeps 0.
                if (accountData.getYyUid() > 0) {
                    uidMap.put(act, accountData.getYyUid());
                } else {
                    Long uid = uidMap.get(act);
                    if (uid != null) {
                        accountData.yyUid = uid;
                    }
                }
                LogUtil.e(TAG, " accountMemory_reg " + "yyuid = %s", accountData.yyUid);
                if (res instanceof Register4PhoneAck && ((Register4PhoneAck) res).resCode == 0) {
                    //存入DB-自己的登录账户信息
                    LogUtil.e(TAG, " accountMemory_reg into db " + "yyuid = %s", accountData.yyUid);

                    // Runs the same insert followed by updateAllStatusExceptOne with this name
                    // that accountMemory2 runs after a successful login.
                    DbUtils.insert(accountData);//插入这一最新的
                    DbUtils.updateAllStatusExceptOne(1, act, 0);//更新所有的最近登录

                }
            }
        }
    }

    /**
     * Called by LoginCallBack for every result, including failures. The in-memory account is
     * replaced whenever obj carries a non-empty name, even when resCode shows a failure; only a
     * LoginAck2 with resCode 0 is persisted.
     */
    final void accountMemory2(IUdbResult res, Object obj) {

        //添加本次的登录账户信息到内存，辅助程序员
        LogUtil.d(TAG, " accountMemory2 setAccount = %s", accountData);
        if (obj != null && obj instanceof AccountData) {
            String act = ((AccountData) obj).getAccount();
            if (!TextUtils.isEmpty(act)) {
                accountData = (AccountData) obj;
                LogUtil.d(TAG, " accountMemory2 setAccount = %s", accountData);
                if (accountData.getYyUid() > 0) {
                    uidMap.put(act, accountData.getYyUid());
                } else {
                    Long uid = uidMap.get(act);
                    if (uid != null) {
                        accountData.yyUid = uid;
                    }
                }

                LogUtil.d(TAG, " accountMemory2 " + "yyuid = %s", accountData.yyUid);
                // A non-zero resCode or another result type leaves the database untouched; the
                // branch below only logs which case applied.
                if (res != null && res instanceof LoginAck2 && ((LoginAck2) res).resCode == 0) {
                    //存入DB-自己的登录账户信息
                    LogUtil.e(TAG, " accountMemory2 存 " + "yyuid = %s", accountData.yyUid);
                    DbUtils.insert(accountData);//插入这一最新的
                    DbUtils.updateAllStatusExceptOne(1, act, 0);//更新所有的最近登录
                } else {
                    if (res instanceof LoginAck2) {
                        LogUtil.e(TAG, " accountMemory2 没有存--错误码=%s " + "yyuid = %s", ((LoginAck2) res).resCode, accountData.yyUid);
                    } else {
                        LogUtil.e(TAG, " accountMemory2 没有存 " + "yyuid = %s", accountData.yyUid);
                    }
                }

            }
        }
    }

    /**
     * Called by SMSLoginCallBack. Unlike accountMemory2, any AccountData replaces the remembered
     * account with no empty-name check and no uidMap step. A successful SMS2LoginResAck is
     * inserted without the status update.
     */
    final void accountMemory4(IUdbResult res, Object obj) {
        //添加本次的登录账户信息到内存，辅助程序员
        if (obj != null && obj instanceof AccountData) {
            accountData = (AccountData) obj;
            LogUtil.e(TAG, " accountMemory4 " + "yyuid = %s", accountData.yyUid);
            if (res != null && res instanceof SMS2LoginResAck && ((SMS2LoginResAck) res).resCode == 0) {
                //存入DB-自己的登录账户信息
                LogUtil.e(TAG, " accountMemory4 存 " + "yyuid = %s", accountData.yyUid);
                DbUtils.insert(accountData);//插入这一最新的
            } else {
                if (res instanceof SMS2LoginResAck) {
                    LogUtil.e(TAG, " accountMemory4 没有存--错误码%d, " + "yyuid = %s", ((SMS2LoginResAck) res).resCode, accountData.yyUid);
                } else {
                    LogUtil.e(TAG, " accountMemory4 没有存 " + "yyuid = %s", accountData.yyUid);
                }
            }
        }

    }

    /**
     * 换取票据，票据用来做免登陆
     *
     * @param yyuid
     * @param tagAppId
     * @param listener
     */
    public final void ExchangeTicket(long yyuid, String tagAppId,
                                     final OnResultListener listener) {
        // Builds a jump code locally, with no network request. The account used is the remembered
        // one when its uid matches and its accessToken field is non-null; otherwise it is the
        // first stored account with that uid and a non-null token.
        List<AccountData> accountList = DbUtils.getAccountDataList();
        AccountData accountData_t = null;
        if (accountData != null && yyuid == accountData.getYyUid()) {
            accountData_t = accountData;
        }
        if (accountData_t == null || accountData_t.accessToken == null) {
            for (AccountData item : accountList) {
                if (yyuid == item.getYyUid() && item.getAccessToken() != null) {
                    accountData_t = item;
                    break;
                }
            }
        }
        // An empty token is rejected here as well as a missing account; both cases give -110.
        if (accountData_t == null || accountData_t.getAccessToken() == null
                || accountData_t.getAccessToken().length() <= 0) {
            if (listener != null) {
                listener.onFail(ErrorCodes
                        .formatError(-110));
            }
            return;
        }
        byte[] bytes = null;
        String msg = "获取失败";
        try {
            // The number of stored accounts is passed along with the chosen account. An
            // UdbException leaves bytes null, and its message replaces the default failure text.
            bytes = LoginHelper.instanceJumpTokenByte(accountList.size(),
                    accountData_t, yyuid, tagAppId);
        } catch (UdbException e) {
            msg = e.getMessage();
            e.printStackTrace();
        }
        // The listener is called synchronously on the caller's thread, with a JumpCode that
        // carries the bytes and the target app id.
        if (listener != null) {
            if (bytes != null) {
                JumpCode jumpCode = new JumpCode();
                jumpCode.setOtps(bytes);
                jumpCode.setTagappid(tagAppId);
                listener.onResult(jumpCode);
            } else {
                listener.onFail(msg);
            }
        }
    }


    /**
     * 换取票据，票据用来做免登陆
     *
     * @param yyuid
     * @param tagAppId
     * @return
     */
    public final JumpCode ExchangeTicketByte(long yyuid, String tagAppId) {
        // Chooses the account the same way as ExchangeTicket but returns a value. It returns null
        // only when no account matched, and it does not reject an empty token.
        List<AccountData> accountList = DbUtils.getAccountDataList();
        AccountData accountData_t = null;
        if (accountData != null && yyuid == accountData.getYyUid()) {
            accountData_t = accountData;
        }
        if (accountData_t == null || accountData_t.accessToken == null) {
            for (AccountData item : accountList) {
                if (yyuid == item.getYyUid() && item.getAccessToken() != null) {
                    accountData_t = item;
                    break;
                }
            }
        }
        if (accountData_t == null) {
            return null;
        }
        JumpCode jumpCode = new JumpCode();
        // On UdbException, the returned JumpCode has no otps and no target app id, only the
        // exception message in msg, so callers must check it rather than checking for null.
        try {
            jumpCode.setOtps(LoginHelper.instanceJumpTokenByte(
                    accountList.size(), accountData_t, yyuid, tagAppId));
            jumpCode.setTagappid(tagAppId);
        } catch (UdbException e) {
            e.printStackTrace();
            jumpCode.setMsg(e.getMessage());
        }
        return jumpCode;
    }

    /**
     * 使用本机accessToken登录
     */
    public final void ShortcutLogin(long yyuid,
                                    final OnResultListener listener) {
        // Uses the first stored account with this uid and a non-empty token. The null callback
        // data makes LoginWithAccessToken fall back to the shared default; when nothing matches,
        // the listener gets -110 synchronously.
        List<AccountData> list = DbUtils.getAccountDataList();
        for (AccountData info : list) {
            if (yyuid == info.getYyUid() && info.accessToken != null
                    && info.accessToken.length() > 0) {
                LoginWithAccessToken(yyuid, info.accessToken, null, null,
                        null, listener);
                return;
            }
        }
        if (listener != null) {
            listener.onFail(ErrorCodes
                    .formatError(-110));
        }
    }

    /**
     * 使用本机accessToken登录
     */
    public final void ShortcutLogin(long yyuid, String[] jumpAppIds,
                                    String[] jumpSessionIds, final OnResultListener listener) {
        // Same lookup as the overload above, but the jump arrays are forwarded.
        List<AccountData> list = DbUtils.getAccountDataList();
        for (AccountData info : list) {
            if (yyuid == info.getYyUid() && info.accessToken != null
                    && info.accessToken.length() > 0) {
                LoginWithAccessToken(yyuid, info.accessToken, jumpAppIds,
                        jumpSessionIds, null, listener);
                return;
            }
        }
        if (listener != null) {
            listener.onFail(ErrorCodes
                    .formatError(-110));
        }
    }

    /**
     * Sends token type 5 with the uid and access token; no name or local lookup is involved, and
     * the result goes through LoginCallBack like the other logins.
     */
    public final void LoginWithAccessToken(long yyuid, String accessToken,
                                           String[] jumpAppIds, String[] jumpSessionIds,
                                           final String callbackData, final OnResultListener listener) {
        if (checkNetWorkFail(listener)) {
            return;
        }
        UdbLoginReq2 req = new UdbLoginReq2();
        req.setYYuid(yyuid);
        req.setUserTokenType(5);
        req.setUserToken(accessToken);
        req.setDynamicTokenType(0);
        if (jumpAppIds != null && jumpAppIds.length > 0) {
            req.setJumpAppIds(jumpAppIds);
        }
        if (jumpSessionIds != null && jumpSessionIds.length > 0) {
            req.setJumpSessionIds(jumpSessionIds);
        }
        if (callbackData != null && !callbackData.isEmpty()) {
            req.setCallbackData(callbackData);
        } else {
            req.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req, new LoginCallBack(this, "LoginWithAccessToken", listener, req, linked), linked)).start();
    }

    /**
     * Sends the phone number unchecked and is not subject to the 60-second throttle. Its result,
     * through SendRegSMSCallBack, still stamps preSendSmsMills.
     */
    public final void registerGetSMSCode(final String phone, final OnResultListener listener) {
        if (checkNetWorkFail(listener)) {
            return;
        }
        UdbSendSmsReq4Reg req4Reg = new UdbSendSmsReq4Reg();
        req4Reg.setPhone(phone);
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(req4Reg, new SendRegSMSCallBack(this, listener, req4Reg, linked), linked)).start();
    }

    /**
     * 通过手机注册账号
     *
     * @param phone      手机号码
     * @param strPwd     密码
     * @param strSmscode 验证码
     * @param callback   开发者需要传入的数据
     * @param listener   回调
     */
    public final void registerByPhone(String phone, String strPwd, String strSmscode, final String callback, final OnResultListener listener) {
        final UdbRegister4PhoneReq phonereq = new UdbRegister4PhoneReq();

        // This method does no network check. The checks run in the order phone, password, code, so
        // a call missing both phone and password reports only -104.
        if (StringsUtils.isEmpty(phone)) {
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-104));
            return;
        } else if (StringsUtils.isEmpty(strPwd)) {
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-102));
            return;
        } else if (StringsUtils.isEmpty(strSmscode)) {
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-103));
            return;
        }
        phonereq.setPhone(phone);//手机号
        phonereq.setStrPwd(strPwd);//密码
        phonereq.setStrSmsCode(strSmscode);//验证码
        // Here any non-null callback, even an empty string, overrides the shared default, unlike
        // the login methods, which also require it to be non-empty.
        if (callback != null) {
            phonereq.setCallbackData(callback);//callback
        } else {
            phonereq.setCallbackData(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        // RegisterCallBack passes the result to accountMemory_reg, which stores the account on
        // success.
        new Thread(new RequestRunner(phonereq, new RegisterCallBack(this, listener, phonereq, linked), linked)).start();
    }

    /**
     * 获取验证码登录的验证码
     *
     * @param mobile
     * @param callback
     * @param listener
     */
    public final void sendSMS4Login(String mobile, final String callback, final OnResultListener listener) {
        final sendSMS4LoginReq phonereq = new sendSMS4LoginReq();

        // Only the mobile is checked; there is no network check and no throttle, and
        // SendSMS4LoginCallBack leaves preSendSmsMills untouched.
        if (StringsUtils.isEmpty(mobile)) {
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-104));
            return;
        }
        phonereq.setMobile(mobile);//手机号
        if (callback != null) {
            phonereq.setCallback_data(callback);//callback
        } else {
            phonereq.setCallback_data(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        new Thread(new RequestRunner(phonereq, new SendSMS4LoginCallBack(this, listener, phonereq, linked), linked)).start();
    }

    /**
     * 短信验证码在线注册或登录
     *
     * @param moblie
     * @param smsCode
     * @param picid
     * @param picode
     * @param callback
     * @param listener
     */
    public final void loginWithSms(String moblie, String smsCode, String picid,
                                   String picode, String callback, final OnResultListener listener) {
        SMS2LoginReq sms2LoginReq = new SMS2LoginReq();

        // Only the mobile is required. The SMS code is sent as given, and the picture id and code
        // are each set on their own when non-null, unlike the pair rule in LoginWithPassword.
        if (StringsUtils.isEmpty(moblie)) {
            if (listener != null)
                listener.onFail(ErrorCodes.formatError(-104));
            return;
        }

        sms2LoginReq.setMobile(moblie);

        sms2LoginReq.setSmscode(smsCode);

        if (picid != null) {
            sms2LoginReq.setPic_id(picid);
        }

        if (picode != null) {
            sms2LoginReq.setPic_code(picode);
        }

        if (callback != null) {
            sms2LoginReq.setCallback_data(callback);
        } else {
            sms2LoginReq.setCallback_data(this.callbackData);
        }
        long linked = System.currentTimeMillis();
        // SMSLoginCallBack records the account through accountMemory4 before the listener sees the
        // result.
        new Thread(new RequestRunner(sms2LoginReq, new SMSLoginCallBack(this, "loginWithSms", listener, sms2LoginReq, linked), linked)).start();
    }
}
