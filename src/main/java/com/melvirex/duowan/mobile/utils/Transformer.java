/*
 * Function from an A to an R; CollectionUtils.mapAll applies it to each element in order.
 */
package com.melvirex.duowan.mobile.utils;

public interface Transformer<R, A> {

    R apply(A t);

}
