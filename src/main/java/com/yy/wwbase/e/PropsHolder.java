/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package com.yy.wwbase.e;

public final class PropsHolder {
}
