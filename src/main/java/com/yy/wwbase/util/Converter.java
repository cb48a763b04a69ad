/*
 * Maps any object to another object; the caller casts the result as needed.
 */
package com.yy.wwbase.util;

/**
 * Turns one value into another.
 */
public interface Converter {
    Object convert(Object object);
}
