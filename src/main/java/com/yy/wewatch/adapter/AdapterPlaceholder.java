/*
 * Declares an empty package-private final class that has no fields, methods or behavior.
 */
package com.yy.wewatch.adapter;

final class AdapterPlaceholder {
}
