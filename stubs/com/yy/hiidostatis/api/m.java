/*
 * Stand-in for the Hiido statistics SDK: the provider of the current user id.
 */
package com.yy.hiidostatis.api;

public interface m {
    long a();
}
