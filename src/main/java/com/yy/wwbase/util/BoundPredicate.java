/*
 * Fixes the first argument of an Equivalence to a stored value, so test(input) checks value
 * against input.
 */
package com.yy.wwbase.util;

final class BoundPredicate extends Predicate {
    final Equivalence equivalence;
    final Object value;

    BoundPredicate(Equivalence equivalence, Object value) {
        this.equivalence = equivalence;
        this.value = value;
    }

    @Override
    public final boolean test(Object input) {
        return equivalence.test(value, input);
    }
}
