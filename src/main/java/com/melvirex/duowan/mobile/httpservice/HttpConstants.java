/*
 * Package-private class with no members.
 */
package com.melvirex.duowan.mobile.httpservice;

final class HttpConstants {
}
