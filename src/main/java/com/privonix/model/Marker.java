/*
 * Empty final class declaring no fields, methods or constructors.
 */
package com.privonix.model;

public final class Marker {
}
