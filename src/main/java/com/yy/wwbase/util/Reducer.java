/*
 * Given an accumulator and an item, combine returns the next accumulator; fold chains it.
 */
package com.yy.wwbase.util;

public interface Reducer<R, A, B> {
    R combine(A accumulator, B item);
}
