/*
 * empty is true for null or zero-length text; UnaryFunc maps one value to one result.
 */
package com.privonix.platform;

/**
 * 函数式工具
 */
public final class FP {

    public interface UnaryFunc<A, R> {
        R apply(A a);
    }

    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
