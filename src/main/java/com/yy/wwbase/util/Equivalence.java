/*
 * Abstract two-argument test that decides whether an input item matches a reference item of the
 * same type.
 */
package com.yy.wwbase.util;

/**
 * Whether two items count as the same.
 */
public abstract class Equivalence<E> {
    public abstract boolean test(E input, E ref);
}
