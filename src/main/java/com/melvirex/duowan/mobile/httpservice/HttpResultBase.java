/*
 * Holds the outcome of one request: result starts as Fail_Unknown and statusCode at 0, alongside
 * any caught exception, the request url and the caller's context data.
 */
package com.melvirex.duowan.mobile.httpservice;

/**
 * HTTP请求结果的基类
 * 
 */
public class HttpResultBase {
	public Result result = Result.Fail_Unknown;
	public Exception exception;
	public String url;
	public int statusCode = 0;
	public Object data;

	/**
	 * HTTP请求的结果类型
	 * 
	 */
	public enum Result {
		/** 成功 */
		Success,
		/** 无效的内容 */
		Fail_InvalidContent,
		/** 抛出异常 */
		Fail_Exception,
		/** 服务器失败 */
		Fail_Server,
		/** 未知错误 */
		Fail_Unknown,
		/** 无内容 */
		No_Content,
	}
}
