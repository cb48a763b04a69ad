/*
 * Integer event types that HttpResultReporter passes to EventBus.dispatch for download, text and
 * submit results, and for progress.
 */
package com.melvirex.duowan.mobile.httpservice;

public interface ReportTypes {
	public static final int TYPE_DOWNLOAD = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_SUBMIT = 3;
	/** 通知HTTP下载的进度 */
	public static final int TYPE_PROGRESS = 4;
}
