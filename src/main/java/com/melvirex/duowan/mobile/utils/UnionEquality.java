/*
 * Null-safe equality that CollectionUtils.union uses to skip right-hand elements already in the
 * left list.
 */
package com.melvirex.duowan.mobile.utils;

final class UnionEquality extends BinaryPredicate {

    @Override
    public final boolean test(Object t0, Object t1) {
        return CollectionUtils.safeEquals(t0, t1);
    }

}
