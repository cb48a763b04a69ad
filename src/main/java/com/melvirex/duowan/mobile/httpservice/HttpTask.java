/*
 * Base for queued HTTP work run through Runnable.run, which just calls execute. create maps a
 * request object to a task type, and copyFromWrapper loads the request's url and context into the
 * result. owner links the task to a RequestGroup whose requests list is edited by retry and the
 * queue helpers.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public abstract class HttpTask implements Runnable {
	protected abstract void execute();

	public abstract HttpResultBase getResult();

	private static final String LOG_TAG = "YyHttpTaskBase";
	public static final int CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(10L);
	public static final int READ_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60L);

	/**
	 * Matches exact classes only; subclasses or other request types return null.
	 */
	public static HttpTask create(RequestBase wrapper) {
		HttpTask task = null;
		if (wrapper.getClass().equals(DownloadRequest.class)) {
			task = new HttpDownloadTask();
		} else if (wrapper.getClass().equals(RetryableRequest.class)) {
			task = new HttpQueryTask();
		} else if (wrapper.getClass().equals(FormSubmitRequest.class)) {
			task = new HttpFormSubmitTask();
		}
		return task;
	}

	private RequestGroup owner = null;
	private int retryCount = 0;
	String requestUrl = null;
	protected String url = null;

	public final void attach(RequestGroup group) {
		detach();
		owner = group;
	}

	public final void detach() {
		if (owner != null)
			owner = null;
	}

	public final void enqueueFront() {
		if (owner != null)
			owner.requests.add(0, this);
	}

	public final void removeFromQueue() {
		if (owner != null)
			owner.requests.remove(this);
	}

	public final void setRetryCount(int count) {
		retryCount = count;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final void setRequestUrl(String url) {
		requestUrl = url;
	}

	public final String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Appends the task to the tail of the owner's queue and uses up one retry, so with retryCount
	 * 2 a task can run twice more. An attached owner is needed whenever retries remain.
	 */
	public final void retry() {
		Log.v(LOG_TAG, "backToQueue Enter:");
		if (retryCount > 0) {
			owner.requests.add(this);
			--retryCount;
		}
		Log.v(LOG_TAG, "backToQueue Exit:");
	}

	@Override
	public void run() {
		execute();
	}

	protected static boolean isSuccessCode(int httpStatusCode) {
		// For example, 204 / 100 = 2 counts as success, while 304 and 199 do not.
		return httpStatusCode / 100 == 2;
	}

	protected void copyFromWrapper(RequestBase wrapper) {
		url = wrapper.url;
		getResult().url = wrapper.url;
		getResult().data = wrapper.contextObject;
	}

	/**
	 * Reads to the end of the stream, closes the input, and decodes with the platform default
	 * charset.
	 */
	protected static String readStream(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		byte[] bytes = bos.toByteArray();
		bos.close();
		return new String(bytes);
	}
}
