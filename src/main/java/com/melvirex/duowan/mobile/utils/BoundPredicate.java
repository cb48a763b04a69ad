package com.melvirex.duowan.mobile.utils;

/**
 * Fixes the first argument of a binary predicate, so element is always passed as t0 and the tested
 * input as t1.
 */
final class BoundPredicate extends Predicate {

    final BinaryPredicate binaryPredicate;
    final Object element;

    BoundPredicate(BinaryPredicate binaryPredicate, Object element) {
        this.binaryPredicate = binaryPredicate;
        this.element = element;
    }

    /**
     * Determines if an input element should be accepted or rejected based on some predicate.
     * @param input The input value for the predicate
     * @return true if value accepted, false if rejected
     */
    @Override
    public final boolean test(Object input) {
        return binaryPredicate.test(element, input);
    }
}
