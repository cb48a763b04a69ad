/*
 * Declares an empty package-private final class with no members or behavior.
 */
package com.yy.wewatch.adapter;

final class AdapterMarker {
}
