/*
 * Adapts StringUtils.fromPair to FP.UnaryFunc so a Pair can be mapped to a String.
 */
package com.privonix.platform;

import android.util.Pair;

final class PairToStringFunction implements FP.UnaryFunc<Pair, String> {
    public final String apply(Pair pair) {
        return StringUtils.fromPair(pair);
    }
}
