/*
 * One-argument boolean test that also serves as a raw Transformer: apply casts its argument
 * unchecked and boxes the result.
 */
package com.melvirex.duowan.mobile.utils;

public abstract class Predicate<A> implements Transformer {

    abstract public boolean test(A t);

    @Override
    public final Object apply(Object t) {
        return test((A) t);
    }

    private Boolean testBoxed(A t) {
        return test(t);
    }
}
