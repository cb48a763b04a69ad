package com.yy.wwbase.util;

/**
 * Set on Logger to take over its output: while one is set, Logger writes nothing itself.
 */
public interface LogListener {
}
