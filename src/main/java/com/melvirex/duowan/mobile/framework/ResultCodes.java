/*
 * Declares four int result constants, each named after its own value.
 */
package com.melvirex.duowan.mobile.framework;

public interface ResultCodes {
    static final int CODE_100 = 100;
    static final int CODE_101 = 101;
    static final int CODE_200 = 200;
    static final int CODE_201 = 201;
}
