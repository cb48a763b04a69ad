/*
 * Two-argument boolean test that also serves as a raw Folder: apply casts both arguments unchecked
 * and boxes the result.
 */
package com.melvirex.duowan.mobile.utils;

public abstract class BinaryPredicate<A> implements Folder {

    abstract public boolean test(A t0, A t1);

    @Override
    public final Object apply(Object t0, Object t1) {
        return test((A)t0, (A)t1);
    }

    private Boolean testBoxed(A t0, A t1) {
        return test(t0, t1);
    }
}
