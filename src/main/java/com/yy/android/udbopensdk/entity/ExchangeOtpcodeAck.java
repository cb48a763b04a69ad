/*
 * Result object for an exchange request, carrying the caller's context, an access token, a list of
 * jump tokens and a boxed result code that stays null until set.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.List;

public class ExchangeOtpcodeAck implements IUdbResult {

	public String context;

	/**
	 * 登录成功时获取的accessToken令牌
	 */
	public String accessToken;
	
	public List<LoginAck.JumpTokenAck> jump_tokens;

	/**
	 * 请求的结果
	 */
	public Integer result;
	
	@Override
	public String toString() {
		return String.format("context = %s , accessToken = %s , jump_tokens = %s, result = %s",
				this.context,this.accessToken,this.jump_tokens == null ? "" : this.jump_tokens.size(),this.result);
	}

}
