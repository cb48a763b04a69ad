package com.yy.yyappupdate.callback.model;

/**
 * 空的数据类型B
 */
public final class ReservedModelB {
}
