package com.melvirex.duowan.mobile.utils;

final class EqualsPredicate extends Predicate {

    final Object value;

    EqualsPredicate(Object value) {
        this.value = value;
    }

    /**
     * Determines if an input element should be accepted or rejected based on some predicate.
     * @param input The input value for the predicate
     * @return true if value accepted, false if rejected
     */
    @Override
    public final boolean test(Object input) {
        // The input is the receiver here, so a null input throws while a null value just fails to
        // match.
        return input.equals(value);
    }
}
