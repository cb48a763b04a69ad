package com.melvirex.duowan.mobile.utils;

/**
 * Represents a binary operator that can be used to reduce or fold the values in a collection
 */
public interface Folder<R, A, B> {
    /**
     * R is the result, A is the accumulated value and B is the next element.
     */
    R apply(A t0, B t1);
}
