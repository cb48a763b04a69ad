/*
 * True for null or zero-length text; whitespace counts as content.
 */
package com.yy.android.udbopensdk.utils;

public class StringsUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
