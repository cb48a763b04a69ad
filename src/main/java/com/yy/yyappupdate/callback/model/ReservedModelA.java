package com.yy.yyappupdate.callback.model;

/**
 * 空的数据类型A
 */
public final class ReservedModelA {
}
