/*
 * Empty final class declaring no fields, methods or constructors.
 */
package com.privonix.request;

public final class RequestMarker {
}
