/*
 * Drives the SDK's password login, picture-code refresh and ticket exchange against a UdbGateway
 * on a free loopback port, with one account added before each test. Each call hands an Answer to
 * OpenUdbSdk.INSTANCE, and Answer.await turns the asynchronous reply into a blocking one by idling
 * the Robolectric main looper between short sleeps. setUp points UdbConfig at the gateway before
 * init, so the SDK talks to this test's gateway. The last test points it at a closed port to see
 * how a failed connect is reported.
 */
package com.yy.android.udbopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.LoginAck2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import stubs.udb.UdbGateway;

@RunWith(RobolectricTestRunner.class)
public class OpenUdbSdkTest {

    /**
     * A new gateway for each test. Port 0 lets the OS pick a free port, and tearDown closes it.
     */
    private UdbGateway gateway;

    /** Collects the one answer a call gets, as the app's listeners do. */
    static final class Answer implements OnResultListener {
        /**
         * A call is expected to set only one of result and error. await stops as soon as either is
         * non-null.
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
         * Polls up to 500 rounds of 20 ms, about ten seconds, idling the main looper each round so
         * callbacks posted to it run. On timeout it returns with both fields null, so the caller
         * fails on a null result instead of hanging.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && result == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        gateway = new UdbGateway(0);
        gateway.addAccount("alice", "secret", 1001L);
        // Set again in every test because the gateway's port is new each time.
        UdbConfig.INSTANCE.setDebugAddress("127.0.0.1", gateway.getPort());
        OpenUdbSdk.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    /**
     * Asserts only that there was no transport error, so a refused login still comes back as a
     * LoginAck2 carrying its resCode.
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
        // The overload without picture-code fields.
        OpenUdbSdk.INSTANCE.LoginWithPassword("alice", "secret", "", answer);
        LoginAck2 ack = (LoginAck2) answer.await().result;
        assertEquals(LoginAck2.SUCCESS, ack.resCode);
        assertEquals(1001L, ack.yyuid);
        assertFalse(ack.loginData.accessToken.isEmpty());

        // Exchange answers at once and is keyed by uid: the uid that just logged in gets otps, and
        // 2002, which never logged in, gets null.
        assertTrue(OpenUdbSdk.INSTANCE.ExchangeTicketByte(1001L, "YOUR_UDB_APP_ID").getOtps().length > 0);
        assertNull(OpenUdbSdk.INSTANCE.ExchangeTicketByte(2002L, "YOUR_UDB_APP_ID"));
    }

    @Test
    public void wrongPasswordIsRefusedWithItsCode() throws Exception {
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
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(pic.imgByte, 0, pic.imgByte.length));

        // The gateway tells the code it drew for that picture id. Appending a digit makes a code
        // that cannot match.
        String code = gateway.picCode(pic.strInternalId);
        LoginAck2 refused = login("secret", pic.strInternalId, code + "9");
        assertEquals(LoginAck2.PICCODE_ERR, refused.resCode);
        // A refused code comes back with a new picture and its id. The retry must use the new id's
        // code, not the first one.
        assertTrue(refused.picData.length > 0);
        String newCode = gateway.picCode(refused.picId);
        assertEquals(LoginAck2.SUCCESS, login("secret", refused.picId, newCode).resCode);
    }

    @Test
    public void refusedConnectIsReported() throws Exception {
        // Binding port 0 and then closing it leaves a port number that nothing listens on, so the
        // connect is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        UdbConfig.INSTANCE.setDebugAddress("127.0.0.1", port);
        Answer answer = new Answer();
        OpenUdbSdk.INSTANCE.LoginWithPassword("alice", "secret", "", answer);
        // The error text begins with -121 and the ## separator. The message argument shows the
        // real text if it does not.
        assertTrue(answer.await().error, answer.error.startsWith("-121##"));
    }
}
