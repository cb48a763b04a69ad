/*
 * Tests OpenUdbSdk's login calls against a UdbGateway on a local port, and its account list
 * against apps installed through Robolectric's package manager. setUp gives each test a new
 * gateway holding one account, points UdbConfig's debug address at it and initialises the SDK;
 * tearDown closes the gateway. Answers come back on listener callbacks, so each test waits in
 * Answer.await, which runs the main looper's queued tasks until a result or error arrives. The
 * picture-code test chains a refused login into an accepted one, using the new picture id that the
 * refusal carries.
 */
package com.yy.android.udbopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.yy.android.udbopensdk.callback.IAccountBackListener;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.udb.UdbGateway;

@RunWith(RobolectricTestRunner.class)
public class OpenUdbSdkTest {

    /**
     * Made anew in setUp and closed in tearDown, so no account or picture code carries over from
     * one test to the next.
     */
    private UdbGateway gateway;

    /** Collects the one answer a call gets, as the app's listeners do. */
    static final class Answer implements OnResultListener {
        /**
         * Only one of result and error is expected to be set; await stops as soon as either one is
         * no longer null.
         */
        IUdbResult result;
        String error;

        @Override
        public void onResult(IUdbResult result) {
            this.result = result;
        }

        @Override
        public void onFail(String error) {
            this.error = error;
        }

        /**
         * Tries at most 500 times with a 20 ms sleep each, so it waits about 10 seconds plus idle
         * time. It returns this even on timeout, and a caller then sees a null result rather than
         * an exception.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && result == null && error == null; i++) {
                // The SDK posts its callbacks to the main thread; under Robolectric they run only
                // when the main looper is idled, so without this call the loop would always time
                // out.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The gateway's port is read back through getPort rather than fixed, so setUp always
        // points the SDK at the port this gateway actually listens on.
        gateway = new UdbGateway(0);
        gateway.addAccount("alice", "secret", 1001L);
        // refusedConnectIsReported changes this address after init and the next login uses the new
        // one, so the address is read again on each call.
        UdbConfig.INSTANCE.setDebugAddress("127.0.0.1", gateway.getPort());
        OpenUdbSdk.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    /**
     * Uses the overload that takes a picture id and code. Any error fails the test at once; a
     * timeout with no answer returns null and fails later at the cast's use.
     */
    private LoginAck2 login(String pwd, String picId, String code) throws InterruptedException {
        Answer answer = new Answer();
        OpenUdbSdk.INSTANCE.LoginWithPassword("alice", pwd, picId, code, "", answer);
        assertNull(answer.await().error);
        return (LoginAck2) answer.result;
    }

    @Test
    public void passwordLoginGivesUidTokenAndTicketBytes() throws Exception {
        Answer answer = new Answer();
        // This overload has no picture fields; the ack must carry the gateway's uid 1001 and a
        // non-empty access token.
        OpenUdbSdk.INSTANCE.LoginWithPassword("alice", "secret", "", answer);
        LoginAck2 ack = (LoginAck2) answer.await().result;
        assertEquals(LoginAck2.SUCCESS, ack.resCode);
        assertEquals(1001L, ack.yyuid);
        assertFalse(ack.loginData.accessToken.isEmpty());

        // After the login, the logged-in uid gives ticket bytes with at least one otp, while uid
        // 2002, which never logged in, gives null.
        assertTrue(OpenUdbSdk.INSTANCE.ExchangeTicketByte(1001L, "YOUR_UDB_APP_ID").getOtps().length > 0);
        assertNull(OpenUdbSdk.INSTANCE.ExchangeTicketByte(2002L, "YOUR_UDB_APP_ID"));
    }

    @Test
    public void wrongPasswordIsRefusedWithItsCode() throws Exception {
        // A wrong password comes back through onResult, not onFail, so login's null-error
        // assertion holds and the refusal shows only in resCode.
        LoginAck2 ack = login("wrong", "", "");
        assertEquals(LoginAck2.PWD_ERR, ack.resCode);
        assertNull(ack.loginData);
    }

    @Test
    public void pictureCodeRefreshAnswersTheSameSequenceAndLoginChecksTheCode() throws Exception {
        Answer answer = new Answer();
        OpenUdbSdk.INSTANCE.refreshIdentifyCode(answer);
        GetPicCodeAck pic = (GetPicCodeAck) answer.await().result;
        assertEquals(0, pic.uRes);
        assertTrue(pic.strSeq.startsWith("test_udb"));
        // A null from decodeByteArray would mean imgByte is not an image the platform can decode.
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(pic.imgByte, 0, pic.imgByte.length));

        // The gateway reports the code it expects for this picture; appending "9" makes the
        // submitted code wrong on purpose.
        String code = gateway.picCode(pic.strInternalId);
        LoginAck2 refused = login("secret", pic.strInternalId, code + "9");
        assertEquals(LoginAck2.PICCODE_ERR, refused.resCode);
        // A refused code brings fresh picture data and a new picture id; the next login must use
        // refused.picId and its own code to succeed.
        assertTrue(refused.picData.length > 0);
        String newCode = gateway.picCode(refused.picId);
        assertEquals(LoginAck2.SUCCESS, login("secret", refused.picId, newCode).resCode);
    }

    @Test
    public void refusedConnectIsReported() throws Exception {
        // Binding to port 0 takes a free port; closing the socket right away leaves that port with
        // no listener, so the connect is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        UdbConfig.INSTANCE.setDebugAddress("127.0.0.1", port);
        Answer answer = new Answer();
        OpenUdbSdk.INSTANCE.LoginWithPassword("alice", "secret", "", answer);
        // The error string is passed as the assertion message, so a failure prints what the SDK
        // actually reported.
        assertTrue(answer.await().error, answer.error.startsWith("-121##"));
    }

    /** Installs an app with the given signature whose account service answers with one account. */
    private static void installAccountApp(Application app, String pkg, Signature signature, String accountName) {
        // The package's signature is the only thing the two installs differ in besides name and
        // account, so the signature alone decides which accounts are kept.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.signatures = new Signature[] {signature};
        shadowOf(app.getPackageManager()).installPackage(info);
        AccountData account = new AccountData();
        account.accountName = accountName;
        final List<AccountData> accounts = Collections.singletonList(account);
        // Answers any request with a message whose what is 3 and whose data holds the encrypted
        // account list under "accountList", sent back through msg.replyTo; a request without a
        // replyTo would throw here.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message reply = Message.obtain(null, 3);
                Bundle bundle = new Bundle();
                bundle.putSerializable("accountList", (Serializable) CommonUtils.encryptAccount(accounts));
                reply.setData(bundle);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Routes a bindService call for the action pkg + ".udb.service", limited to that package,
        // to this Messenger's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(pkg + ".udb.service").setPackage(pkg),
                new ComponentName(pkg, pkg + ".Service"), service.getBinder());
    }

    @Test
    public void otherLoginListTakesAccountsOnlyFromAppsSignedLikeThisOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This app's own signature is set through the mutable package info so the SDK has
        // something to compare the installed apps against.
        Signature own = new Signature("0a0b0c");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {own};
        installAccountApp(app, "com.example.sister", own, "bob");
        installAccountApp(app, "com.example.other", new Signature("0d0e0f"), "mallory");
        // init runs again after both installs so the lookup sees them; the idle lets the queued
        // binding work finish.
        OpenUdbSdk.INSTANCE.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> names = new ArrayList<String>();
        OpenUdbSdk.INSTANCE.getOtherLoginList(new IAccountBackListener() {
            @Override
            public void onSuc(List<AccountData> accountList) {
                for (AccountData account : accountList) {
                    names.add(account.getAccount());
                }
            }

            @Override
            public void onFail(int error) {
                // Recording the failure as a name makes it show up in the assertion's output
                // instead of leaving the list empty.
                names.add("failed " + error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Only the app with a matching signature contributes, so exactly one name is expected.
        assertEquals(Collections.singletonList("bob"), names);
    }
}
