/*
 * Null-safe equality that CollectionUtils.remove uses to find the first element to delete; two
 * nulls count as equal.
 */
package com.melvirex.duowan.mobile.utils;

final class NullSafeEquality extends BinaryPredicate {

    @Override
    public final boolean test(Object t0, Object t1) {
        return CollectionUtils.safeEquals(t0, t1);
    }

}
