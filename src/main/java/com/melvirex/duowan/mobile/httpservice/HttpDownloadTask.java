/*
 * Downloads one URL to a file, trying each backup prefix before the bare request URL.
 * copyFromWrapper must run first: it copies the target path, the resume flag and the backup list
 * from a DownloadRequest, and stores the path as the result content. Each attempt in downloadFile
 * builds its own client and may ask for a byte range to continue a temp file. It then hands the
 * entity to one of two stream readers, which write the file and return the Result that execute
 * checks.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;
import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.Log2;

public final class HttpDownloadTask extends HttpTask {
	private static final String USER_AGENT = "Android" + Build.VERSION.RELEASE;
	private GzipStreamReader gzipReader = new GzipStreamReader();
	private PlainStreamReader plainReader = new PlainStreamReader();
	private static final String TAG = "YyHttpTaskDownload";
	private boolean resume;
	private String filePath = null;
	private List<String> urls;
	private HttpQueryResult result = new HttpQueryResult();

	private void setFilePath(String s) {
		filePath = s;
	}

	private String getFilePath() {
		return filePath;
	}

	@Override
	public final void copyFromWrapper(RequestBase wrapper) {
		super.copyFromWrapper(wrapper);
		// The cast assumes HttpTask.create paired this task with a DownloadRequest; any other
		// RequestBase type throws ClassCastException here.
		DownloadRequest download = (DownloadRequest) wrapper;
		filePath = download.filePath;
		resume = download.paused;
		result.content = download.filePath;
		this.urls = download.backupUrls;
	}

	@Override
	public final HttpResultBase getResult() {
		return result;
	}

	@Override
	public final void execute() {
		// Backup entries are prefixes joined to requestUrl. Trying stops at the first success, and
		// requestUrl alone is the last attempt.
		if (!CollectionUtils.isNullOrEmpty(urls)) {
			for (String url : urls) {
				downloadFile(url + requestUrl);
				if (result.result == Result.Success)
					break;
			}
		}
		// 备份地址全部失败之后，则下载主地址
		if (result.result != Result.Success)
			downloadFile(requestUrl);
	}

	private void downloadFile(String url) {
		// Reset on each attempt so that execute never sees a Success left over from an earlier
		// URL.
		result.result = Result.Fail_Unknown;
		YyHttpClient client = null;
		Log.d("devuser", "YyHttpTaskDownload.doDownload, mFilePathString = " + filePath + ", mContinue = " + resume);
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
			client = HttpClientFactory.createClient(params);
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT);
			HttpGet request = new HttpGet(url);
			HttpProgress progress = new HttpProgress();
			// Progress events carry the request's context object and its original url, not the
			// possibly prefixed url being tried.
			progress.tag = result.data;
			progress.name = result.url;
			if (resume) {
				File tmpFile = new File(HttpService2.getTempPath(filePath));
				Log.d("devuser", "YyHttpTaskDownload.doDownload, tmpFile = " + tmpFile.getPath() + ", exist = " + tmpFile.exists() + ", length = " + tmpFile.length());
				if (tmpFile.exists()) {
					progress.downloadBytes = tmpFile.length();
				}
				// Only a non-empty temp file sends a Range header; for example, 5000 bytes on disk
				// gives "bytes=5000-".
				if (progress.downloadBytes > 0) {
					String range = String.format("bytes=%d-", progress.downloadBytes);
					Log.d("devuser", "YyHttpTaskDownload.doDownload, add range header, range = " + range);
					request.setHeader("RANGE", range);
				}
			}
			HttpResponse response = client.executeRequest(request);
			result.statusCode = response.getStatusLine().getStatusCode();
			if (!isSuccessCode(result.statusCode)) {
				Log.e("devuser", "YyHttpTaskDownload.doDownload fail, statusCode = " + result.statusCode);
				Log2.error(this, "fail url = %s", url);
				result.result = Result.Fail_Server;
			} else {
				HttpEntity entity = response.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				progress.total = entity.getContentLength();
				// Any success code other than 206 means the server sent the whole body, so
				// counting restarts at zero.
				if (result.statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
					progress.downloadBytes = 0;
				} else {
					// resumed download: total includes the bytes already on disk
					progress.total += progress.downloadBytes;
					// For example, 5000 bytes on disk plus a 3000-byte 206 body gives a total of
					// 8000, which is reported once before any reading.
					HttpResultReporter.reportDownloadProgress(progress);
				}
				Log.d("devuser", "YyHttpTaskDownload.doDownload, progress = " + progress);
				// HttpEntity reports -1 when the length is unknown, so such responses are rejected
				// rather than written.
				if (entity.getContentLength() < 0) {
					result.result = HttpResultBase.Result.Fail_InvalidContent;
				} else if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
					result.result = gzipReader.download(entity.getContent(), filePath, progress);
				} else {
					result.result = plainReader.download(entity.getContent(), filePath, progress);
				}
			}
		} catch (Exception e) {
			result.result = Result.Fail_Exception;
			result.exception = e;
			Log2.error(TAG, "download fail, url = %s, %s", result.url, e);
		} finally {
			// Each attempt owns its client, so its connections are released here even after an
			// exception.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		Log2.debug(TAG, "doDownload mResult.mUrl = %s, mResult.mResult = %s", result.url, result.result);
	}
}
