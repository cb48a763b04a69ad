/*
 * Holds the answers a user gives for a follow-up login check: an optional picture code (id plus
 * typed value), an optional security question and answer, and a context string. Each setter builds
 * a fresh nested holder and replaces any earlier one. The getters turn a missing holder into an
 * empty string, so callers need no null checks.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;

/**
 * 动态验证码token
 * 
 */
public class DynamicToken {
	
	public LoginPicCode loginPicCode;
	public LoginSecq loginSecq;
	public String tokenContext;
	
	/**
	 * Both values are stored as given, so a null argument still comes back as null from the
	 * getters below.
	 */
	public void setLoginPicCode(String picId, String valiCode){
		loginPicCode = new LoginPicCode();
		loginPicCode.picId = picId;
		loginPicCode.valiCode = valiCode;
	}
	
	public void setLoginSecq(String question, String answer){
		loginSecq = new LoginSecq();
		loginSecq.question = question;
		loginSecq.answer = answer;
	}
	
	public String getPicCodeId(){
		return loginPicCode != null ? loginPicCode.picId : "";
	}
	
	public String getPicValiCode(){
		return loginPicCode != null ? loginPicCode.valiCode : "";
	}
	
	/**
	 * Unlike the picture-code getters, this also maps a null or empty question to an empty string.
	 */
	public String getSecqQue(){
		return(loginSecq != null && !TextUtils.isEmpty(loginSecq.question)) ? loginSecq.question : "";
	}
	
	public String getSecqAns(){
		return (loginSecq != null && !TextUtils.isEmpty(loginSecq.answer)) ? loginSecq.answer : "";
	}
	
	public void setTokenContext(String tokenContext){
		this.tokenContext = tokenContext;
	}
	
	public String getTokenContext(){
		return tokenContext;
	}
	
	@Override
	public String toString() {
		return String.format("tokenContext = %s ,loginPicCode.picId = %s,loginPicCode.valiCode = %s,"
				+ "loginSecq.question = %s , loginSecq.question = %s", 
				tokenContext,getPicCodeId(),getPicValiCode(),getSecqQue(),getSecqAns());
	}
	
	public static class LoginPicCode{
		
		public String picId;
		public String valiCode;
	}

	public static class LoginSecq{

		public String question;
		public String answer;
	}
}
