/*
 * Performs an HTTP GET on the task URL with 10-second connect and socket timeouts and stores the
 * outcome in an HttpStringResult. Non-2xx statuses become Fail_Server and 204 becomes No_Content.
 * Other 2xx responses have their body read as text, gunzipped first when the entity reports gzip
 * encoding. Any exception is stored with Fail_Exception, and the client's connection manager is
 * shut down on every path.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;

import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;
import com.melvirex.duowan.mobile.utils.Log2;
import com.yy.pushsvc.util.PushLog;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpQueryTask extends HttpTask
{
	private final static String logTag = "YyHttpTaskQuery";
	private final static String userAgent = "Android" + Build.VERSION.RELEASE;

	private HttpStringResult result = new HttpStringResult();
	/**
	 * Ten seconds converted to 10000 milliseconds, the int unit HttpConnectionParams takes.
	 */
	private int connectTimeout = (int)TimeUnit.SECONDS.toMillis(10);
	private int socketTimeout = (int)TimeUnit.SECONDS.toMillis(10);

	@Override
	protected final void execute()
	{
		Log2.info(logTag, "YyHttpTaskQuery.begin, url = %s timeout_connection:%d timeout_socket:%d", url, connectTimeout, connectTimeout);
		
		YyHttpClient client = null;
		try
		{
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);

			// A fresh client for each query; the finally block shuts it down.
			client = HttpClientFactory.createClient(params);
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
			HttpResponse response = client.executeRequest(new HttpGet(url));
			// Integer division by 100 gives the status class. 302 / 100 is 3, so a 302 reaching
			// here is Fail_Server; 204 / 100 is 2, so 204 falls through to the No_Content check.
			this.result.statusCode = response.getStatusLine().getStatusCode();

			// only 2xx counts as success
			if(this.result.statusCode / 100 != 2)
				this.result.result = Result.Fail_Server;
			else if(this.result.statusCode == 204) // 204 No content
				this.result.result = Result.No_Content;
			else
			{
				HttpEntity entity = response.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				// Only an exact "gzip" value is decompressed; any other encoding is read as-is.
				if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
					this.result.body = readGzip(entity.getContent());
				} else
					this.result.body = readStream(entity.getContent());
				this.result.result = Result.Success;
			}
		}
		catch(Exception e)
		{
			this.result.result = Result.Fail_Exception;
			// Keeps the exception on the result, alongside Fail_Exception, for the caller.
			this.result.exception = e;
			Log2.error(logTag, "YyHttpTaskQuery fail, url = %s, e = %s",
					url, e);
		}
		finally
		{
			if(client != null)
				client.getConnectionManager().shutdown();
		}

		Log2.info(logTag, "YyHttpQuery complete, statusCode = %d, result = %s",
				this.result.statusCode, this.result.result);
	}

	/**
	 * Wraps the stream in GZIPInputStream and decodes the decompressed bytes with the same
	 * readStream used for plain bodies.
	 */
	private static String readGzip(InputStream httpstream)throws Exception{
		GZIPInputStream gzipStream;
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,"Query result is GZip mode");
		gzipStream = new GZIPInputStream(httpstream);
		return readStream(gzipStream);
	}

	@Override
	public final HttpResultBase getResult(){
		return this.result;
	}
}
