/*
 * Null-safe equality that CollectionUtils.removeAll uses to find one match to drop for each
 * right-hand element.
 */
package com.melvirex.duowan.mobile.utils;

final class DifferenceEquality extends BinaryPredicate {

    @Override
    public final boolean test(Object t0, Object t1) {
        return CollectionUtils.safeEquals(t0, t1);
    }

}
