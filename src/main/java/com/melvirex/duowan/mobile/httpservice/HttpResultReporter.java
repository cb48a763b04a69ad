package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.event.EventBus;

//向管理器注册、注销，请求完成后发出回调，以及下载进度更新
public final class HttpResultReporter {
	public static void reportDownloadProgress(HttpProgress progress) {
		EventBus.dispatch(HttpService2.class, ReportTypes.TYPE_PROGRESS, progress.copy());
	}

	/**
	 * Matches exact classes only. A subclass or any other result type is not dispatched. A
	 * download task's HttpQueryResult goes out as TYPE_DOWNLOAD.
	 */
	public static void reportResult(HttpResultBase result) {
		if (result.getClass().equals(HttpQueryResult.class)) {
			EventBus.dispatch(HttpService2.class, ReportTypes.TYPE_DOWNLOAD, result);
		} else if (result.getClass().equals(HttpStringResult.class)) {
			EventBus.dispatch(HttpService2.class, ReportTypes.TYPE_TEXT, result);
		} else if (result.getClass().equals(HttpSubmitResult.class)) {
			EventBus.dispatch(HttpService2.class, ReportTypes.TYPE_SUBMIT, result);
		}
	}

	/**
	 * Registers obj with the bus for HttpService2 events.
	 */
	private static void register(Object obj) {
		EventBus.register(HttpService2.class, obj);
	}

	/**
	 * Removes obj from the bus.
	 */
	private static void unregister(Object obj) {
		EventBus.unregister(obj);
	}
}
