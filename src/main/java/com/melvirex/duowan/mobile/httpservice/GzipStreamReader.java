/*
 * Writes an HTTP entity stream to filePath through the inherited downloadToFile and returns its
 * Result; HttpDownloadTask picks this reader when the response's content encoding is gzip.
 */
package com.melvirex.duowan.mobile.httpservice;

import java.io.IOException;
import java.io.InputStream;

import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;

public final class GzipStreamReader extends StreamDownloader {

	@Override
	public final Result download(InputStream is, String filePath, HttpProgress progress) throws IOException {
		return downloadToFile(is, filePath, progress);
	}
}
