/*
 * Wraps another predicate and answers true exactly where the wrapped one answers false.
 */
package com.yy.wwbase.util;

final class NegatedPredicate extends Predicate {
    final Predicate predicate;

    NegatedPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(Object t) {
        return !predicate.test(t);
    }
}
