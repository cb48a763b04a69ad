/*
 * Opens the TCP connection for an SDK request and hands the connected socket to a SocketThread
 * worker. The public connect() rejects a request repeated within 60 seconds, then on a new thread
 * picks the target: the releaseAddress_LOL list first, else an HTTPDNS lookup when openhttpsdns is
 * set, else the release host name on Wi-Fi or the fixed IP list otherwise. connect_lol() and the
 * package-level connect() each make one attempt, save the reached IP, report timing through
 * DataReport, and on failure may call back with an error and retry recursively from their finally
 * blocks. The singleton keeps state shared by every request: connectMap of request times, the two
 * retry indexes and reportSuffix. Debug mode in UdbConfig replaces the target with the debug
 * address and port and turns retries off.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.cache.UdbStorage;
import com.yy.android.errors.ErrorCodes;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.HTTPDNSHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Single-element enum used as the process-wide instance, so every field below is shared by all
 * requests.
 */
public enum SocketConnect {
    INSTANCE;

    /**
     * Host name used on Wi-Fi and as the last fallback after the releaseAddress_LOL list;
     * releasePort is the default port for every path.
     */
    static String releaseAddress = "gateway.example";
    static int releasePort = 80;

    /**
     * releaseIp and releasePorts are paired by index and read with curCon, when not on Wi-Fi and
     * for retries in connect().
     */
    static String[] releaseIp = { "203.0.113.7", "203.0.113.8" };
    static int[] releasePorts = { 80, 80 };
    /**
     * Entries are "ip" or "ip:port"; when the array is non-null and non-empty, every request
     * starts with connect_lol and the other paths are skipped.
     */
    public static String[] releaseAddress_LOL ;

    public static boolean openhttpsdns = false;

    /**
     * Seconds; multiplied by 1000 for Socket.connect, so 60 gives 60000 ms.
     */
    public int connnettimeout = 60;


    private static final String TAG = "SocketConnect";
    private final static int REPEAT_TIME_INTERVAL = 60;

    /**
     * Maps the repeat-check key of a request to the time in ms it was started; the entry is
     * removed on failure and kept on success.
     */
    private Map<String, Long> connectMap = new HashMap<String, Long>();
    /**
     * Index into releaseIp; curripaddressindex below indexes releaseAddress_LOL. Both are reset at
     * each request.
     */
    int curCon = 0;
    /**
     * Appended to "socketconnect" to name the report written by connect().
     */
    String reportSuffix = "_dns";
    int curripaddressindex = 0;

    public final void connect(final ISocketParams params, final ISocketCallBack callback,
                              final long stat_id) {
        final long currentTime = System.currentTimeMillis();
        // the same request may not be repeated within REPEAT_TIME_INTERVAL seconds
        if (isContain(params)) {
            long lastTime = connectMap.get(params.toString4RepeatChecking());
            // Integer division of ms by 1000: started at 1000 and repeated at 60999 gives 59 and
            // is rejected, at 61000 it gives 60 and is allowed.
            if ((currentTime - lastTime) / 1000 < REPEAT_TIME_INTERVAL) {
                callback.onFail(ErrorCodes.formatError(-120));
                return;
            }
        }


        // Indexes are reset so retries start from the first entry, and the time is recorded before
        // the thread starts so an immediate second call is rejected even while this one is still
        // connecting.
        curCon = 0;
        curripaddressindex = 0;
        connectMap.put(params.toString4RepeatChecking(), currentTime);

        // Socket.connect blocks for up to the timeout, so the work runs off the caller's thread;
        // retries then run on this same thread by recursion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IPinfo pinfo = new IPinfo();

                // Port used when the chosen entry gives none.
                pinfo.port = releasePort;

                if (releaseAddress_LOL != null && releaseAddress_LOL.length > 0) {
                    if (pinfo.isEmpty()) {
                        pinfo.ip = releaseAddress_LOL[curripaddressindex].split(":")[0];
                        if (releaseAddress_LOL[curripaddressindex].split(":").length >= 2) {
                            String port = releaseAddress_LOL[curripaddressindex].split(":")[1];
                            if (port != null && port.length() > 1) {
                                pinfo.port = Integer.parseInt(port);
                            }
                        }
                    }
                    connect_lol(params, pinfo.ip, pinfo.port, callback, stat_id);
                } else if (openhttpsdns) {


                    // The connection is made from inside the listener once a lookup result
                    // arrives, not directly by this thread.
                    HTTPDNSHelper.getIPFromHTTP(new HTTPDNSHelper.AddTopIpListener() {
                        @Override
                        public void addTopIp(String addr, long time) {
                            System.out.println("ip:" + addr + " ,time:" + time);
                            pinfo.ip = addr;
                            reportSuffix = "_httpdns";
                            if (CommonUtils.isWifiConnected()) {

                                // A null or empty lookup result falls back to releaseAddress on
                                // Wi-Fi and to the fixed IP list otherwise.
                                if (pinfo == null || pinfo.isEmpty()) {
                                    pinfo.ip = releaseAddress;
                                }
                                connect(params, pinfo.ip, pinfo.port, callback, stat_id);
                            } else {

                                if (pinfo == null || pinfo.isEmpty()) {
                                    pinfo.ip = releaseIp[curCon];
                                    pinfo.port = releasePorts[curCon];
                                }
                                connect(params, pinfo.ip, pinfo.port, callback, stat_id);
                            }
                        }
                    });

                } else {

                    // On Wi-Fi the host name is passed on, so connect() resolves it through DNS.
                    if (CommonUtils.isWifiConnected()) {
                        if (pinfo.isEmpty()) {
                            pinfo.ip = releaseAddress;
                        }
                        connect(params, pinfo.ip, pinfo.port, callback, stat_id);

                    } else {
                        // curCon is 0 here after the reset above, so the first fixed IP and its
                        // port are used.
                        if (pinfo.isEmpty()) {
                            pinfo.ip = releaseIp[curCon];
                            pinfo.port = releasePorts[curCon];
                        }
                        connect(params, pinfo.ip, pinfo.port, callback, stat_id);

                    }


                }
            }
        }).start();


    }

    public final void newconnect() {


    }

    public static boolean firstIsChar(String input) {
        char cc = input.charAt(0);
        if (cc >= 'A' && cc <= 'Z' || cc >= 'a' && cc <= 'z') {
            return true;
        }
        return false;
    }


    /**
     * Makes one attempt to a releaseAddress_LOL entry and, on failure, walks the rest of that list
     * before handing over to connect().
     */
    final void connect_lol(final ISocketParams params, final String address, int port,
                           final ISocketCallBack callback, final long stat_id) {
        LogUtil.i(TAG, "connect_lol");

        Socket socket = null;
        Boolean success = true;
        String retinfo = "";
        String tmp_address = address;
        long currentTime = System.currentTimeMillis();
        try {

            // The debug path uses the Socket constructor, which has no connect timeout, and never
            // retries.
            if (UdbConfig.INSTANCE.isDebug()) {
                port = UdbConfig.INSTANCE.getDebugPort();
                tmp_address = UdbConfig.INSTANCE.getDebugAddress();
                LogUtil.i(TAG, "socket.isConnected_lol(test) , address = %s, port = %s", tmp_address, port);
                socket = new Socket(tmp_address, port);
            } else {
                tmp_address = address;
                LogUtil.e(TAG, "socket.isConnected_lol(online) , address = %s, port = %s", tmp_address, port);
                socket = new Socket();
                socket.connect(new InetSocketAddress(tmp_address, port), connnettimeout * 1000);

                InetAddress addr = socket.getInetAddress();

                LogUtil.e(TAG, "socket.isConnected_lol(read_ipaddress!) , address = %s host=%s, port = %s", addr.getHostName(), addr.getHostAddress(), port);
            }

            LogUtil.i(TAG, "socket.isConnected_lol() = %s", socket.isConnected());

            // The reached address is saved only after a successful connect; from here the socket
            // belongs to SocketThread.
            UdbStorage.saveIpAddress(tmp_address);
            new Thread(new SocketThread(socket, params, callback)).start();

        } catch (UnknownHostException e) {
            LogUtil.e(TAG, "connect UnknownHostException: %s} ", e.getMessage());
            success = false;
            retinfo = e.getMessage();
        } catch (IOException e) {
            LogUtil.e(TAG, "connect IOException: {%s}", e.getMessage());
            success = false;
            retinfo = e.getMessage();
        } finally {
            LogUtil.i(TAG, "connect finally: success=%s", socket != null ? socket.isConnected() == true : false);
            if (success) {
                OpenUdbSdk.INSTANCE.currip = tmp_address;
            }

            DataReport.Report_new("(lol)socketconnect_ip",
                    stat_id,
                    currentTime,
                    System.currentTimeMillis(),
                    "",
                    "",
                    "-1",
                    "-1",
                    success ? "success" : "failed",
                    retinfo,
                    tmp_address);

            // Removing the repeat entry lets the same request be sent again at once after a
            // failure.
            if (callback != null && !success) {
                removeConnect(params);
                callback.onFail(ErrorCodes.formatError(-121));
            }

            // A retry happens only when the connect failed and debug mode is off. It then tries
            // the next releaseAddress_LOL entry, and once the list is used up it falls back to
            // connect() with releaseAddress and releasePort.
            if (!success && !UdbConfig.INSTANCE.isDebug()) {
                if (curripaddressindex < releaseAddress_LOL.length - 1) {
                    LogUtil.i(TAG, " connect , finally  ,connect failed,try change next ip " + releaseAddress_LOL[curripaddressindex]);

                    // retries the entry at the current index, then moves the index on
                    int index = curripaddressindex++;

                    // The entry is split as in run(): no port, or one of one character, keeps
                    // releasePort.
                    String tmpipaddresspair = releaseAddress_LOL[0];
                    if (index < releaseAddress_LOL.length)
                        tmpipaddresspair = releaseAddress_LOL[index];
                    String tmpip = tmpipaddresspair.split(":")[0];
                    int tmpport = releasePort;
                    if (tmpipaddresspair.split(":").length >= 2) {
                        String tmpipaddr = tmpipaddresspair.split(":")[1];
                        if (tmpipaddr != null && tmpipaddr.length() > 1) {
                            tmpport = Integer.parseInt(tmpipaddr);
                        }
                    }

                    // Recursion depth is bounded because the index moves on before each call and
                    // stops at the last entry.
                    connect_lol(params, tmpip, tmpport, callback, stat_id);
                } else {
                    // connect() then uses curCon as set for this request and may go on to the
                    // fixed IP list.
                    connect(params, releaseAddress, releasePort, callback, stat_id);
                }

            }
        }

    }

    /**
     * Makes one attempt to a host name or IP, resolving names first, and on failure retries with
     * the fixed IP list while curCon allows.
     */
    final void connect(final ISocketParams params, String address, int port,
                       final ISocketCallBack callback, final long stat_id) {
        LogUtil.i(TAG, "connect");
        long currentTime = System.currentTimeMillis();
        Socket socket = null;
        Boolean resolved = true;
        Boolean success = true;
        String retinfo = "";
        String tmp_address = "";
        try {

            if (UdbConfig.INSTANCE.isDebug()) {
                port = UdbConfig.INSTANCE.getDebugPort();
                tmp_address = UdbConfig.INSTANCE.getDebugAddress();
                LogUtil.i(TAG, "socket.isConnected(test) , address = %s, port = %s", tmp_address, port);
                socket = new Socket();
                socket.connect(new InetSocketAddress(tmp_address, port), connnettimeout * 1000);

            } else {
                LogUtil.e(TAG, "socket.isConnected(online) , address = %s, port = %s", address, port);

                // a host name is resolved first, an IP is used as it is
                if (firstIsChar(address)) {
                    reportSuffix = "_dns";

                    // The first resolved address is the one connected to and saved; an unknown
                    // host throws UnknownHostException into the catch below.
                    InetAddress[] addrs = InetAddress.getAllByName(address);
                    if (addrs != null && addrs.length > 0) {
                        tmp_address = addrs[0].getHostAddress();
                    } else {
                        resolved = false;
                    }
                } else {
                    tmp_address = address;
                }
                if (resolved) {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(tmp_address, port), connnettimeout * 1000);

                    InetAddress addr = socket.getInetAddress();

                    LogUtil.e(TAG, "socket.isConnected(read_ipaddress!) , address = %s host=%s, port = %s", addr.getHostName(), addr.getHostAddress(), port);
                } else {
                    socket = null;
                }
            }

            // A resolved target hands the socket to SocketThread; an unresolved one fails with
            // -122 and drops the repeat entry.
            if (resolved) {

                LogUtil.i(TAG, "socket.isConnected() = %s", socket.isConnected());

				UdbStorage.saveIpAddress(tmp_address);
				new Thread(new SocketThread(socket, params, callback)).start();

            } else {
                if (callback != null) {
                    removeConnect(params);
                    callback.onFail(ErrorCodes.formatError(-122));
                }
            }

        } catch (UnknownHostException e) {
            // The lookup error is logged only in debug mode.
            if (UdbConfig.INSTANCE.isDebug()) {
                LogUtil.e(TAG, "connect UnknownHostException: %s} ", UdbConfig.INSTANCE.getDebugAddress());
            }
            success = false;
            retinfo = e.getMessage();
        } catch (IOException e) {
            LogUtil.e(TAG, "connect IOException: {%s}", e.getMessage());
            success = false;
            retinfo = e.getMessage();
        } finally {

            LogUtil.i(TAG, "connect finally: success=%s", socket != null ? socket.isConnected() == false && !UdbConfig.INSTANCE.isDebug() && curCon < releaseIp.length : false);
            if (success) {
                OpenUdbSdk.INSTANCE.currip = tmp_address;
            }
            // reportSuffix picks the report name, for example "socketconnect_dns" or
            // "socketconnect_httpdns".
            DataReport.Report_new("socketconnect" + reportSuffix,
                    stat_id,
                    currentTime,
                    System.currentTimeMillis(),
                    "",
                    "",
                    "-1",
                    "-1",
                    success ? "success" : "failed",
                    retinfo,
                    tmp_address);

            // A socket that was made but could not connect is reported, as in connect_lol.
            if (callback != null && !success && socket != null) {
                removeConnect(params);
                callback.onFail(ErrorCodes.formatError(-121));
            }

            // Retries stop once curCon reaches releaseIp.length - 1, which bounds the number of
            // extra attempts by the list length.
            if ((socket == null || !success) && !UdbConfig.INSTANCE.isDebug()) {
                if (curCon < releaseIp.length - 1) {
                    LogUtil.i(TAG, " connect , finally  ,connect failed,try change next ip");
                    // connects to the fixed IP at the current index, then moves the index on
                    int index = curCon++;
                    String ip = releaseIp[0];
                    if (index < releaseIp.length)
                        ip = releaseIp[index];
                    int port_ = releasePorts[index];
                    if (index < releasePorts.length)
                        port_ = releasePorts[index];
                    reportSuffix = "socketconnect_ip";
                    connect(params, ip, port_, callback, stat_id);
                }
            }
        }
    }

    /**
     * Requests are matched by their repeat-check string, so two params objects with the same
     * string count as the same request.
     */
    private boolean isContain(ISocketParams params) {
        return connectMap.containsKey(params.toString4RepeatChecking());
    }

    /**
     * Clears the entry so the next connect() for these params is not rejected as a repeat.
     */
    public final void removeConnect(ISocketParams params) {
        connectMap.remove(params.toString4RepeatChecking());
    }

    /**
     * Holds the target chosen in run(); the port starts at releasePort and is replaced only when
     * an entry gives one.
     */
    class IPinfo {

        public IPinfo() {

        }

        /**
         * True when no ip has been chosen yet, for a null or empty string.
         */
        public boolean isEmpty() {
            if (ip == null || ip.length() <= 0)
                return true;
            return false;
        }

        public String ip;
        public int port;
    }
}
