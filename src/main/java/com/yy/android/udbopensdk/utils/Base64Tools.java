/*
 * Encodes bytes as standard Base64 on a single line, since NO_WRAP adds no line breaks.
 */
package com.yy.android.udbopensdk.utils;

import android.util.Base64;

public class Base64Tools {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
