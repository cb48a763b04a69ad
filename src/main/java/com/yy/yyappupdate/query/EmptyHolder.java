/*
 * Package-private class with no fields or methods, so it holds no state.
 */
package com.yy.yyappupdate.query;

final class EmptyHolder {
}
