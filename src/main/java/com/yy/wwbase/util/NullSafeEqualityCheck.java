/*
 * Compares via CollectionUtils.equal, where two nulls match; unionEquals uses it.
 */
package com.yy.wwbase.util;

final class NullSafeEqualityCheck extends Equivalence {
    @Override
    public final boolean test(Object input, Object ref) {
        return CollectionUtils.equal(input, ref);
    }
}
