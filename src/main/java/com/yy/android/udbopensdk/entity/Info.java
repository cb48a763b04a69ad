/*
 * Immutable record of an id, callback string, login index and yyuid, all set once in the
 * constructor; id, callback and index have getters.
 */
package com.yy.android.udbopensdk.entity;

/**
 * 按yyuid保存的回调数据和登录序号
 */
public class Info {
	private final String id;
	private final String callback;
	private final long index;
	private final String yyuid;

	public Info(String id, String callback, long index, String yyuid) {
		this.id = id;
		this.callback = callback;
		this.index = index;
		this.yyuid = yyuid;
	}

	public String getId() {
		return id;
	}

	public String getCallback() {
		return callback;
	}

	public long getIndex() {
		return index;
	}
}
