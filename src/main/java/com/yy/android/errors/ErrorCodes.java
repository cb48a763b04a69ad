/*
 * Turns a numeric SDK error code into the code##text string given to callbacks. The texts sit in a
 * static SparseArray filled once when the class loads.
 */
package com.yy.android.errors;

import android.util.SparseArray;

/**
 * UDB SDK的错误码, 以"错误码##说明"的形式交给回调
 */
public class ErrorCodes {

    private static final SparseArray<String> texts = new SparseArray<String>();

    static {
        texts.put(-101, "user required");
        texts.put(-102, "password required");
        texts.put(-103, "sms code required");
        texts.put(-104, "phone number required");
        texts.put(-105, "no login account");
        texts.put(-107, "dynamic token required");
        texts.put(-108, "dynamic token type incorrect");
        texts.put(-110, "no access token for this account");
        texts.put(-113, "sms code requested again within 60 seconds");
        texts.put(-120, "same request repeated within 60 seconds");
        texts.put(-121, "connect to server failed");
        texts.put(-122, "server address not resolved");
        texts.put(-123, "reply could not be parsed");
        texts.put(-124, "reply data could not be parsed");
        texts.put(-125, "reply result could not be read");
        texts.put(-126, "server did not answer in time");
        texts.put(-127, "socket read timed out");
        texts.put(-128, "network error");
        texts.put(-129, "unknown error");
        texts.put(-130, "network unavailable");
        texts.put(-132, "server: invalid parameter");
        texts.put(-133, "server: timeout");
        texts.put(-134, "server: system error");
    }

    public static String formatError(int code) {
        // Example: -126 gives -126##server did not answer in time, and -106 gives -106##unknown
        // error.
        return code + "##" + texts.get(code, "unknown error");
    }
}
