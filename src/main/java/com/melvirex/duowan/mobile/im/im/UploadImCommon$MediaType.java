package com.melvirex.duowan.mobile.im.im;

public enum UploadImCommon$MediaType 
{
	SCREEN_SHOT(0),
	SMILEY(1),
	AUDIO(2);
	private UploadImCommon$MediaType(int code)
	{
		this.code = code;
	}
	private int code;
	public final int getCode()
	{
		return code;
	}
}
