package com.melvirex.duowan.mobile.utils;

/**
 * Accepts exactly what the wrapped predicate rejects, including when it is called through apply.
 */
final class NegatedPredicate extends Predicate {

    final Predicate predicate;

    NegatedPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    /**
     * Determines if an input element should be accepted or rejected based on some predicate.
     * @param input The input value for the predicate
     * @return true if value accepted, false if rejected
     */
    @Override
    public final boolean test(Object input) {
        return !predicate.test(input);
    }
}
