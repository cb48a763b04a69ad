/*
 * Matches an input when input.equals(target) holds; the input itself must not be null.
 */
package com.yy.wwbase.util;

final class EqualsPredicate extends Predicate {
    final Object target;

    EqualsPredicate(Object target) {
        this.target = target;
    }

    @Override
    public final boolean test(Object input) {
        return input.equals(target);
    }
}
