/*
 * Generic one-way mapping; the output type B comes first in the type parameters.
 */
package com.yy.wwbase.util;

/**
 * Turns an A into a B.
 */
public interface Mapper<B, A> {
    B apply(A input);
}
