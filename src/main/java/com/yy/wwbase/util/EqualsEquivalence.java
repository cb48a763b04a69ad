/*
 * Equivalence that calls ref.equals(input), so ref must not be null.
 */
package com.yy.wwbase.util;

final class EqualsEquivalence extends Equivalence {
    @Override
    public final boolean test(Object input, Object ref) {
        return ref.equals(input);
    }
}
