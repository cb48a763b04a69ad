/*
 * Abstract one-argument test for filtering items.
 */
package com.yy.wwbase.util;

/**
 * A test on one item.
 */
public abstract class Predicate<E> {
    public abstract boolean test(E input);
}
