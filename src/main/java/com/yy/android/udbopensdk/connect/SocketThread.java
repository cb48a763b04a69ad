/*
 * Runs on a worker thread over a socket that is already connected, and carries out one exchange in
 * two phases. First it sends a key-exchange request, waits for the framed reply and passes it to
 * ConnectorUtils to obtain a cipher. Then it sends the ISocketParams request encrypted and reads
 * the decrypted reply, which ISocketParams parses. repBuf and repIndex collect one length-prefixed
 * frame at a time and are reset between the phases, while exchangeKeyResult holds the cipher used
 * by encrypt and decrypt. Every outcome reaches the callback on the main thread, and the finally
 * block always unregisters the params from SocketConnect and closes the streams and socket.
 */
package com.yy.android.udbopensdk.connect;

import android.os.Handler;
import android.os.Looper;

import com.yy.android.errors.ErrorCodes;
import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ConnectReporter.ConnectErr;
import com.yy.android.udbopensdk.connect.ConnectorUtils.ExchangeKeyResult;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck.Result;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.EncryptCipher;
import com.yy.android.udbopensdk.utils.UdbException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 连接服务器，交换密钥，发送数据，接收结果，回调上层接口返回数据
 */
public class SocketThread implements Runnable {

    /**
     * 超时时间
     */
    private final static int TIME_OUT = 15000;
    /**
     * Size of each chunk that readStream reads, so doReadAck appends at most this many bytes per
     * call.
     */
    private static final int EACH_READ_SIZE = 1024;
    /**
     * Every frame in both directions starts with a 4-byte little-endian length that counts only
     * the payload after it.
     */
    private static final int HEAD_SIZE_LEN = 4;
    /**
     * 获取出来数据存放
     */
    private byte[] repBuf;
    /**
     * current index of repBuf, and represent the real length of send request to or receive data from server.
     * receive data length  should be less than repBuf.length.
     */
    private int repIndex = 0;
    /**
     * 连接最长时间(毫秒)
     */
    public static long MAX_INTERVAL = 30 * 1000;
    private final static String TAG = "SocketThread";
    private ISocketCallBack iSocketCallBack;
    /**
     * 回调在主线程中执行
     */
    private Handler handler;
    /**
     * Static, so growth made by resizeBuffer carries over to the buffer allocated after key
     * exchange and to every later instance; it starts at 2048.
     */
    private static int MAX_BUFFER = 1024 * 2;

    private Socket socket;
    ISocketParams socketParams;
    private ConnectorUtils connector;
    /**
     * Null until key exchange succeeds; while it is null, encrypt and decrypt leave data
     * unchanged.
     */
    private ExchangeKeyResult exchangeKeyResult;

    public SocketThread(Socket socket, ISocketParams params, ISocketCallBack iSocketCallBack) {
        this.repBuf = new byte[MAX_BUFFER];
        this.socket = socket;
        this.socketParams = params;
        this.iSocketCallBack = iSocketCallBack;
        this.connector = new ConnectorUtils();
        // Bound to the main looper, so callbacks run on the main thread whichever thread
        // constructs or runs this object.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        Boolean timedOut = false;
        InputStream ipStream = null;
        Boolean reauth = false;
        long start = System.currentTimeMillis();
        long startReauthTimer = System.currentTimeMillis();
        OutputStream oStream = null;
        try {
            // Makes each blocking read inside readStream fail after 15 s with
            // SocketTimeoutException (reported as -127), separate from the 30 s polling limit of
            // MAX_INTERVAL.
            socket.setSoTimeout(TIME_OUT);
            //不适用Nagle's algorithm
            socket.setTcpNoDelay(true);
            oStream = socket.getOutputStream();
            // The key-exchange request is framed but sent unencrypted, since no cipher exists yet.
            byte[] sendData = getWriteData(connector.getExchangeKeyReq());
            LogUtil.i(TAG, " sendData length = %s", sendData.length);
            oStream.write(sendData);
            oStream.flush();
            // The wait for the key-exchange reply starts once the request is written.
            start = System.currentTimeMillis();
            timedOut = false;
            while (true) {

                // available() is polled without blocking; readStream is entered only once bytes
                // are waiting, and from then on it blocks on reads until the frame is complete.
                ipStream = socket.getInputStream();
                int ipStreamLen = ipStream.available();
                if (ipStreamLen > 0) {
                    LogUtil.i(TAG, " ipStream size = %s", ipStreamLen);
                    Boolean alldata = readStream(ipStream, false);
                    if (alldata) {
                        break;
                    }
                }
                //超时处理
                long end = System.currentTimeMillis();
                // Elapsed time and MAX_INTERVAL are both in milliseconds. On expiry, timedOut skips
                // key exchange and networkTimeout reports -126.
                if ((end - start) > MAX_INTERVAL) {
                    timedOut = true;
                    break;
                }
            }
            if (timedOut) {
                networkTimeout(iSocketCallBack);
            } else if (repBuf != null && repIndex > 0) {
                // getProtoData strips the 4-byte header, so ConnectorUtils receives only the
                // payload of the key reply.
                exchangeKeyResult = connector.doExchangeKey(getProtoData());
                // The request is sent only when the exchange result's err is exactly
                // ConnectErr.UNKNOWN. Any other result, or null, is reported through onFail.
                if (exchangeKeyResult != null && exchangeKeyResult.err == ConnectErr.UNKNOWN) {
                    reauth = true;
                    repIndex = 0;
                    repBuf = null;
                    //reset
                    repBuf = null;
                    // The reply frame must be parsed from offset 0 with repIndex 0, otherwise
                    // bytes left from the key reply would be taken as its length header; the new
                    // size is the current, possibly grown, MAX_BUFFER.
                    repBuf = new byte[MAX_BUFFER];

                    //密钥交换成功，发送请求数据
                    LogUtil.i(TAG, "parser result != null");
                    byte[] sendDataRequest = getWriteData(socketParams.getReqByteData());
                    oStream = socket.getOutputStream();
                    // The whole framed request, length header included, goes through encrypt; the
                    // reply is read with decrypted=true so each chunk is decrypted before its
                    // header is read.
                    oStream.write(encrypt(sendDataRequest));
                    oStream.flush();
                    reauth = true;
                    LogUtil.i(TAG, "server = %s, sendDataRequest length = %s ", socket.getInetAddress().getHostAddress(), sendDataRequest.length);
                    long start1 = System.currentTimeMillis();
                    while (true) {
                        ipStream = socket.getInputStream();
                        int repStreamLen = ipStream.available();
                        if (repStreamLen > 0) {
                            LogUtil.i(TAG, " repStreamLen size = %s", repStreamLen);
                            Boolean alldata = readStream(ipStream, true);
                            if (alldata) {
                                break;
                            }
                        }
                        //超时处理
                        long end = System.currentTimeMillis();
                        // On expiry of the response wait, timedOut routes to networkTimeout, which
                        // reports -126.
                        if ((end - start1) > MAX_INTERVAL) {
                            timedOut = true;
                            LogUtil.e(TAG, " connect too long ,no data back remote_ip[" + CommonUtils.GetPeerIP(socket) + ":" + CommonUtils.GetPeerPort(socket) + "]");
                            break;
                        }
                    }

                    if (!timedOut) {
                        handleResult();
                    } else {
                        //超时
                        networkTimeout(iSocketCallBack);
                    }
                } else {
                    throw new UdbException("exchange key failed");
                }
            }
            repIndex = 0;
            repBuf = null;
            LogUtil.i(TAG, " finish  run ");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            transMsgFail(iSocketCallBack, ErrorCodes.formatError(-127));
            LogUtil.i(TAG, " SocketTimeoutException :" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            transMsgFail(iSocketCallBack, ErrorCodes.formatError(-128));
            LogUtil.i(TAG, " IOException :" + e.getMessage());
        } catch (UdbException e) {
            e.printStackTrace();
            // Covers the failed key exchange and oversized frames rejected by resizeBuffer; the
            // exception message follows the "-131##" prefix.
            transMsgFail(iSocketCallBack, "-131##" + e.getMessage());
            LogUtil.i(TAG, " IOException :" + e.getMessage());
        } catch (Exception e){
        	transMsgFail(iSocketCallBack, ErrorCodes.formatError(-129));
            e.printStackTrace();
            LogUtil.i(TAG, " IOException :" + e.getMessage());
        } finally {
            //移除记录
            SocketConnect.INSTANCE.removeConnect(socketParams);
            try {
                if (oStream != null) {
                    oStream.close();
                }
                if (ipStream != null) {
                    ipStream.close();
                }
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 处理数据
     */
    private void handleResult() {

        // Each stage stops at its first failure: a null ack gives -123, a non-SUCCESS ack is
        // mapped by the Result overload, null proto data gives -124, a null transResultData gives
        // -125, and only a full chain reaches onResult.
        byte[] arrayData = getProtoData();
        TransMsgAck ack = socketParams.parseResultAck(arrayData);
        if (ack == null) {
            //解析失败
            transMsgFail(iSocketCallBack, ErrorCodes.formatError(-123));
            return;
        }
        if (ack.result == TransMsgAck.Result.SUCCESS) {
            //成功，解析data部分
            UdbProto udBproto = socketParams.parseResultData(ack);
            if (udBproto == null) {
                //解析失败
                transMsgFail(iSocketCallBack, ErrorCodes.formatError(-124));
                return;
            }
            //解析返回的user data，和account data
            IUdbResult result = socketParams.transResultData(udBproto);
            if (result != null) {
                //成功
                transMsgSuc(iSocketCallBack, result);
            } else {
                //解析失败
                transMsgFail(iSocketCallBack, ErrorCodes.formatError(-125));
            }
        } else {
            //链接失败
            transMsgFail(iSocketCallBack, ack.result);
        }
    }

    /**
     * 请求成功
     */
    private void transMsgSuc(
            final ISocketCallBack iSocketCallBack,
            final IUdbResult udbTrulyResult) {
        LogUtil.i(TAG, " reqData length ,== null %s  ", (udbTrulyResult == null));
        LogUtil.i(TAG, " ISocketCallBack  ,== null %s  ", (iSocketCallBack == null));
        // Captured on the worker thread, so the log inside the runnable measures how long the post
        // waited in the main queue.
        final long currentTimeMillis = System.currentTimeMillis();
        if (iSocketCallBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(TAG, " doCallBack  ,time: %s  ", (System.currentTimeMillis() - currentTimeMillis));
                    // getAccountData is evaluated on the main thread when the runnable runs, not
                    // on the socket thread.
                    iSocketCallBack.onResult(udbTrulyResult, socketParams.getAccountData(udbTrulyResult));
                }
            });
        }
    }

    /**
     * Both polling loops end here when MAX_INTERVAL expires; nothing is posted if the callback is
     * null.
     */
    private void networkTimeout(final ISocketCallBack iSocketCallBack) {
        if (iSocketCallBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iSocketCallBack.onFail(ErrorCodes.formatError(-126));
                }
            });
        }
    }

    /**
     * 链接失败
     */
    private void transMsgFail(final ISocketCallBack iSocketCallBack,
                              final Result result) {
        if (iSocketCallBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Server-side results map to fixed codes: INVALID_PARAM to -132, TIMEOUT to
                    // -133, any other non-SUCCESS value to -134.
                    if (result == Result.INVALID_PARAM) {
                        iSocketCallBack.onFail(ErrorCodes.formatError(-132));
                    } else if (result == Result.TIMEOUT) {
                        iSocketCallBack.onFail(ErrorCodes.formatError(-133));
                    } else {
                        iSocketCallBack.onFail(ErrorCodes.formatError(-134));
                    }
                }
            });
        }
    }

    /**
     * 链接失败
     */
    private void transMsgFail(final ISocketCallBack iSocketCallBack,
                              final String errorString) {
        if (iSocketCallBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iSocketCallBack.onFail(errorString);
                }
            });
        }
    }

    /**
     * 获取proto结构的数据
     */
    private byte[] getProtoData() {
        byte[] arrayData;
        // The payload is the bytes after the header up to repIndex, so repIndex 304 yields a
        // 300-byte array copied from offset 4; fewer than 4 stored bytes yield null.
        if (repIndex - HEAD_SIZE_LEN < 0) {
            arrayData = null;
        } else {
            arrayData = new byte[repIndex - HEAD_SIZE_LEN];
            System.arraycopy(repBuf, HEAD_SIZE_LEN, arrayData, 0, repIndex - HEAD_SIZE_LEN);
        }

        return arrayData;
    }

    /**
     * 读取 response数据，读够一个完整的proto数据后返回true
     */
    private boolean doReadAck(byte[] buff, int readBytes, boolean decrypted) throws IOException, UdbException {
        // The buffer is grown before repIndex advances, so resizeBuffer copies only bytes already
        // stored.
        resizeBuffer(repIndex + readBytes, decrypted);
        System.arraycopy(buff, 0, repBuf, repIndex, readBytes);

        repIndex += readBytes;

        // The header is re-read from the start of repBuf after every chunk; if fewer than 4 bytes
        // have arrived, the remaining header bytes come from whatever the buffer already holds.
        int contentLength = getLittleEndianInt(repBuf, 0);
        LogUtil.i(TAG, "  head length = %s , Index = %s", contentLength, repIndex);
        // Pre-grows for the announced payload: a 3000-byte header with a first 1024-byte chunk
        // calls resizeBuffer(3000), which allocates 4096; a negative length falls back to
        // readBytes.
        resizeBuffer(Math.max(contentLength, readBytes), decrypted);
        // The frame counts as complete only when the stored bytes equal payload plus header
        // exactly, e.g. 3004 for a 3000-byte payload.
        return repIndex == (contentLength + HEAD_SIZE_LEN);
    }

    /**
     * 调整缓存大小
     */
    private void resizeBuffer(int len, boolean decrypted) throws IOException, UdbException {
        // Nothing changes when len already fits; otherwise the buffer is replaced by a larger
        // copy.
        boolean flag = len > repBuf.length;
        LogUtil.i(TAG, String.format("resizeBuffer bytes buffer size len:%d repIndex:%d", len, repIndex));
        if (flag) {
            // Requests above 2 MiB are rejected; the exception carries the first 4 stored bytes in
            // hex and says which phase was reading.
            if (len > 2 * 1024 * 1024) {
                LogUtil.i(TAG, "Expect " + len + " bytes buffer size. maybe OOM. give up");
                byte[] arrayData = new byte[HEAD_SIZE_LEN];
                System.arraycopy(repBuf, 0, arrayData, 0, HEAD_SIZE_LEN);
                //把收到的数据头写进异常信息
                throw new UdbException(
                        String.format("too large buffer size(%d) repIndex(%d) read(%s) databuff_16(%s)",
                                len, repIndex, decrypted ? "receive data" : "receive rsa key",
                                CommonUtils.bytes2HexString(arrayData)));
            }

            /* force 1024 align */
            len = (len / 1024 + 2) * 1024;
            // The line above rounds len down to a multiple of 1024 and adds 2048, so 2049 and 3000
            // both become 4096, always leaving at least 1024 spare bytes.
            byte[] temp = new byte[len];
            // Only the repIndex bytes already received are copied into the new array.
            System.arraycopy(repBuf, 0, temp, 0, repIndex);
            repBuf = temp;
            temp = null;
            // Later buffers start at this grown size because MAX_BUFFER is shared by all
            // instances.
            MAX_BUFFER = len;
        }
    }

    /**
     * 读流，判断当前数据是否接受完整
     */
    public boolean readStream(InputStream ipStream,
                              boolean decrypted) throws IOException, UdbException {
        boolean allRead = false;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[EACH_READ_SIZE];

        int len = -1;
        while (true) {
            // May block up to the 15 s SO_TIMEOUT while the rest of the frame is still in transit.
            len = ipStream.read(buffer);
            // At end of stream this returns false, so run keeps polling until MAX_INTERVAL expires
            // and reports -126.
            if (len == -1) {
                LogUtil.i(TAG, " before return ");
                return allRead;
            }
            LogUtil.i(TAG, " readStream ");
            bos.write(buffer, 0, len);
            if (decrypted) {
                // Decrypted in place before doReadAck, so the stored header and payload are
                // plaintext; bos has already received the raw bytes.
                decrypt(buffer, 0, len);
            }
            allRead = doReadAck(buffer, len, decrypted);
            if (allRead) {
                break;
            } else {
                bos.write(buffer, 0, len);
            }
        }

        return allRead;
    }

    /**
     * 数据格式为 INT-->数据长度（小端） +  proto data
     */
    private byte[] getWriteData(byte[] data) {
        // A 300-byte payload becomes 304 bytes whose header is 2C 01 00 00, the little-endian form
        // of 300.
        int messageSize = data.length;
        LogUtil.i(TAG, " getWriteData length = %s ", messageSize);
        ByteBuffer buf = ByteBuffer.allocate(HEAD_SIZE_LEN);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(messageSize);
        buf.flip();
        byte[] outData = new byte[data.length + HEAD_SIZE_LEN];
        System.arraycopy(buf.array(), 0, outData, 0, HEAD_SIZE_LEN);
        System.arraycopy(data, 0, outData, HEAD_SIZE_LEN, data.length);
        return outData;
    }

    public static int getLittleEndianInt(byte[] b, int off) {
        // Each byte is masked before shifting so sign extension of negative bytes cannot leak into
        // higher bits; b must hold at least off+4 bytes.
        int res = b[off + 0] & 0xFF;
        res |= ((b[off + 1] << 8) & 0xFF00);
        res |= ((b[off + 2] << 16) & 0xFF0000);
        res |= ((b[off + 3] << 24) & 0xFF000000);
        return res;
    }

    /**
     * Returns the input unchanged when there is no exchange result or cipher, otherwise whatever
     * the cipher returns.
     */
    protected byte[] encrypt(byte[] arrayData) {
        if (exchangeKeyResult != null) {
            EncryptCipher cipher = exchangeKeyResult.cipher;
            if (cipher != null) {
                LogUtil.i(TAG, " encrypt  begin ");
                arrayData = cipher.encrypt(arrayData);
            }
        }
        return arrayData;
    }

    /**
     * Works in place on arrayData[offset, offset+len) and does nothing without a cipher.
     */
    protected void decrypt(byte[] arrayData, int offset, int len) {
        if (exchangeKeyResult != null) {
            EncryptCipher cipher = exchangeKeyResult.cipher;
            if (cipher != null) {
                cipher.decrypt(arrayData, offset, len);
            }
        }
    }
}
