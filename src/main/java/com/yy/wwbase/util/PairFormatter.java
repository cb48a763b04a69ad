/*
 * Converts an android.util.Pair to "first:second"; for example, Pair("w", 3) gives "w:3", and a
 * non-Pair input throws ClassCastException.
 */
package com.yy.wwbase.util;

import android.util.Pair;

final class PairFormatter implements Converter {

    @Override
    public Object convert(Object object) {
        Pair pair = (Pair) object;
        return pair.first + ":" + pair.second;
    }

    private static String formatPair(Pair pair) {
        return pair.first + ":" + pair.second;
    }
}
