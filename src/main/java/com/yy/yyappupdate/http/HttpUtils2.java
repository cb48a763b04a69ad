/*
 * Empty package-private class with no members or behavior.
 */
package com.yy.yyappupdate.http;

final class HttpUtils2 {
}
