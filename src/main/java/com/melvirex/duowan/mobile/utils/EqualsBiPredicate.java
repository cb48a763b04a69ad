/*
 * Equality tested as t1.equals(t0), so a null t1 throws NullPointerException.
 */
package com.melvirex.duowan.mobile.utils;

final class EqualsBiPredicate extends BinaryPredicate {

    @Override
    public final boolean test(Object t0, Object t1) {
        return t1.equals(t0);
    }

}
