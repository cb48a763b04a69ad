/*
 * Empty final class with no members or behavior in this code.
 */
package com.bratevik.facade;

public final class ProtoStub {
}
