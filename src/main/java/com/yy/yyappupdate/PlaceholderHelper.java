/*
 * Empty package-private final class with no members or behavior.
 */
package com.yy.yyappupdate;

final class PlaceholderHelper {
}
