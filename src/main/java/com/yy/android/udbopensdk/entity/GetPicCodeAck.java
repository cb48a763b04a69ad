/*
 * Picture-code reply built by UdbGetPicReq; uRes is -1 when the server sent none.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 图片验证码回包
 */
public class GetPicCodeAck implements IUdbResult {
	public String strSeq;
	public int uRes;
	public String strInternalId;
	public byte[] imgByte;
}
