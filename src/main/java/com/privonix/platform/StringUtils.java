/*
 * Joins a Pair's two values with a colon; a null value prints as null.
 */
package com.privonix.platform;

import android.util.Pair;

/**
 * 字符串工具
 */
public final class StringUtils {

    /// "first:second"
    public static String fromPair(Pair pair) {
        return pair.first + ":" + pair.second;
    }
}
