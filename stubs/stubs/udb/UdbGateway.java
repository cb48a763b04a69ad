/*
 * Stand-in for the UDB sign-in gateway (an outside sign-in service). It listens on loopback and
 * speaks the framing the SDK's SocketThread fixes: each frame is an int32 little-endian body
 * length and the body; the client's RSA public key comes first in plain, the gateway answers
 * with an RC4 key encrypted with it, and from then on every frame is RC4-encrypted. Bodies are
 * in the SDK's codec (UdbProtoNative). It answers password logins for the accounts it is given
 * (user id and a fresh access token, a refusal for a wrong password or picture code; after a
 * wrong password, the account's next login is asked for a picture code) and picture-code
 * requests; other requests get an INVALID_PARAM transfer result.
 */
package stubs.udb;

import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.EncryptCipher;
import com.yy.android.udbopensdk.utils.XXTea;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public final class UdbGateway {

    /** The key the SDK's UdbLoginReq2 encrypts the password hash with, before the user name. */
    private static final String LOGIN_KEY_HEAD = "LOGIN_XXTEA_KEY_PLACEHOLDER";
    private static final int NEED_PICCODE = 1;
    private static final int PWD_ERR = 3;
    private static final int PICCODE_ERR = 10;
    private static final int PARAM_ERR = 100;

    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    private final Map<String, Long> uids = new ConcurrentHashMap<String, Long>();
    private final Map<String, String> picCodes = new ConcurrentHashMap<String, String>();
    private final Set<String> needPicture = ConcurrentHashMap.newKeySet();

    /** Listens on loopback; port 0 picks a free port. */
    public UdbGateway(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "udb-gateway");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void addAccount(String user, String password, long yyuid) {
        passwords.put(user, password);
        uids.put(user, yyuid);
    }

    /** The code shown in the picture with this id (what a user reads off the image). */
    public String picCode(String picId) {
        return picCodes.get(picId);
    }

    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            Map<String, Object> keyReq = UdbProtoNative.unpack(readFrame(in, null));
            byte[] rc4 = new byte[16];
            random.nextBytes(rc4);
            out.write(frame(UdbProtoNative.pack("ExchangeKeyAck", "result", 0,
                    "encrypted_rc4_key", rsaEncrypt((byte[]) keyReq.get("e"), (byte[]) keyReq.get("n"), rc4))));
            out.flush();
            EncryptCipher cipher = new EncryptCipher(rc4);
            Map<String, Object> trans = UdbProtoNative.unpack(readFrame(in, cipher));
            Map<String, Object> req = UdbProtoNative.unpack((byte[]) trans.get("trans_msg"));
            byte[] reply = answer(req);
            byte[] ack = reply == null ? UdbProtoNative.pack("TransMsgAck", "result", 1)
                    : UdbProtoNative.pack("TransMsgAck", "result", 0, "trans_msg", reply);
            out.write(cipher.encrypt(frame(ack)));
            out.flush();
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            System.err.println("udb gateway: " + e);
        }
    }

    private byte[] answer(Map<String, Object> req) {
        if ("UdbLoginReq2".equals(req.get("uri"))) {
            return login(req);
        }
        if ("GetPicCodeReq".equals(req.get("uri"))) {
            String[] pic = newPicture();
            return UdbProtoNative.pack("GetPicCodeRep", "uRes", 0, "strSeq", req.get("strSeq"),
                    "strInternalId", pic[0], "strImg", picture(pic[1]));
        }
        return null;
    }

    private byte[] login(Map<String, Object> req) {
        String user = text(req.get("user"));
        String password = passwords.get(user);
        Object tokenType = req.get("user_token_type");
        if (password == null || !Integer.valueOf(1).equals(tokenType)) {
            return loginRes(PARAM_ERR, "unknown account or token type", req);
        }
        if (req.get("pic_id") != null
                && !text(req.get("pic_code")).equalsIgnoreCase(picCodes.remove(text(req.get("pic_id"))))) {
            String[] pic = newPicture();
            return loginRes(PICCODE_ERR, "wrong picture code", req, "picId", pic[0], "picData", picture(pic[1]));
        }
        if (req.get("pic_id") == null && needPicture.contains(user)) {
            String[] pic = newPicture();
            return loginRes(NEED_PICCODE, "picture code needed", req, "picId", pic[0], "picData", picture(pic[1]));
        }
        byte[] expected = XXTea.encrypt(CommonUtils.sha1(password).getBytes(), (LOGIN_KEY_HEAD + user).getBytes());
        if (!Arrays.equals(expected, (byte[]) req.get("user_token"))) {
            needPicture.add(user);
            return loginRes(PWD_ERR, "wrong account or password", req);
        }
        needPicture.remove(user);
        long yyuid = uids.get(user);
        byte[] token = new byte[16];
        random.nextBytes(token);
        byte[] loginData = UdbProtoNative.pack("LoginData2", "yyid", yyuid, "udbuid", yyuid,
                "passport", user, "accessToken", new BigInteger(1, token).toString(16));
        return loginRes(0, "ok", req, "yyuid", yyuid, "loginData", loginData);
    }

    private static byte[] loginRes(int resCode, String reason, Map<String, Object> req, Object... more) {
        Object[] fields = Arrays.copyOf(new Object[] {"resCode", resCode, "reason", reason,
                "context", req.get("context"), "callbackData", req.get("callback_data")}, 8 + more.length);
        System.arraycopy(more, 0, fields, 8, more.length);
        return UdbProtoNative.pack("UdbLoginRes2", fields);
    }

    /** A new picture id and its four-digit code. */
    private String[] newPicture() {
        String id = Long.toHexString(random.nextLong());
        String code = String.format("%04d", random.nextInt(10000));
        picCodes.put(id, code);
        return new String[] {id, code};
    }

    /** A small PNG showing the code in dark digits on a light ground. */
    private static byte[] picture(String code) {
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEE, 0xEE, 0xCC));
        g.fillRect(0, 0, 80, 30);
        g.setColor(new Color(0x22, 0x22, 0x66));
        try {
            g.drawString(code, 20, 20);
        } catch (Throwable noFont) {
            g.fillRect(10, 10, 60, 10);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static byte[] rsaEncrypt(byte[] e, byte[] n, byte[] data) throws GeneralSecurityException {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(n), new BigInteger(e)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /** Reads one frame, decrypting it as it arrives when a cipher is given, and returns its body. */
    private static byte[] readFrame(InputStream in, EncryptCipher cipher) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] head = new byte[4];
        data.readFully(head);
        if (cipher != null) {
            cipher.decrypt(head, 0, 4);
        }
        byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        data.readFully(body);
        if (cipher != null) {
            cipher.decrypt(body, 0, body.length);
        }
        return body;
    }

    private static byte[] frame(byte[] body) {
        return ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array();
    }

    private static String text(Object bytes) {
        return bytes == null ? "" : new String((byte[]) bytes, StandardCharsets.UTF_8);
    }
}
