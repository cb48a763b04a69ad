/*
 * Formats a connection target as address-port, adding a proxy suffix when a proxy address is
 * given, and maps a textual error to a ConnectErr.
 */
package com.yy.android.udbopensdk.connect;

import android.text.TextUtils;

public class ConnectReporter {

    private static final String TAG = "ConnectReporter";

    public void reportSuccess(String addr, int port, long cost) {
        StringBuilder sb = new StringBuilder(addr);
        sb.append("-").append(port);
    }

    public void reportFail(String addr, int port, String error, String proxyIp, int proxyPort) {
        StringBuilder sb = new StringBuilder(addr);
        sb.append("-").append(port);
        if (!TextUtils.isEmpty(proxyIp)) {
            sb.append("-proxy-").append(proxyIp).append("-").append(proxyPort);
        }
        ConnectErr.findError(error);
    }

    public void reportFail(String addr, int port, String error) {
        // Reports a failure with no proxy. The null proxy address skips the proxy suffix.
        reportFail(addr, port, error, null, 0);
    }

    /**
     * Negative codes are this SDK's own failures. Positive ones carry the Linux errno numbers of
     * the same names.
     */
    public enum ConnectErr {

        // 负数
        RSADECRYPTFAIL(-4),
        PARSEKEYFAIL(-3),
        NOPROTO(-2),
        UNKNOWN(-1),
        EAGAIN(0xb),
        EINVAL(0x16),
        EPIPE(0x20),
        ENETDOWN(100),
        ENETUNREACH(101),
        ENETRESET(102),
        ECONNABORTED(103),
        ECONNRESET(104),
        ENOBUFS(105),
        EISCONN(106),
        ENOTCONN(107),
        ESHUTDOWN(108),
        ETOOMANYREFS(109),
        ETIMEDOUT(110),
        ECONNREFUSED(111),
        EHOSTDOWN(112),
        EHOSTUNREACH(113),;

        private int mErrno;

        ConnectErr(int errno){
            mErrno = errno;
        }

        public final int errno() {
            return mErrno;
        }

        /**
         * Returns the first positive-code constant, in declaration order, whose name appears
         * anywhere in error, and UNKNOWN otherwise. Negative codes are never matched by name.
         * Example: "connect failed: ECONNRESET" yields ECONNRESET. error must not be null.
         */
        public static ConnectErr findError(String error) {
            for (ConnectErr err : values()) {
                if(err.errno() > 0) {
                    if (error.indexOf(err.name()) != -1) {
                        return err;
                    }
                }
            }
            return UNKNOWN;
        }
    }

}
