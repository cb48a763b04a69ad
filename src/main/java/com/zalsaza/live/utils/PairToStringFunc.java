/*
 * Wraps StringUtils.fromPair as an FP.UnaryFunc mapping any Pair to a String.
 */
package com.zalsaza.live.utils;

import android.util.Pair;

final class PairToStringFunc implements FP.UnaryFunc<Pair<?, ?>, String>
{
    public String apply(Pair p)
    {
        return StringUtils.fromPair(p);
    }
}
