/*
 * Uploads a multipart form built from FormSubmitRequest entries by HTTP POST. copyFromWrapper
 * builds the form entity once and gathers fallback URLs. execute posts to the request URL when it
 * is valid; otherwise it tries the fallback URLs in shuffled order until one upload succeeds. Each
 * attempt in uploadTo uses a fresh client and writes status and body into the one shared
 * HttpSubmitResult. It deletes uploaded zip files listed in LogUploadTask.lineCache on success or
 * on a final server failure.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;

import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.FormEntry;
import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.Log2;
import com.melvirex.duowan.mobile.utils.UrlUtils;
import com.yy.pushsvc.LogUploadTask;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpFormSubmitTask extends HttpTask
{
    /**
     * User-Agent sent on every upload: "Android" followed by the platform release string.
     */
    private final static String userAgent = "Android" + Build.VERSION.RELEASE;
    private final static String tag = "lanxing";

    /**
     * Built once in copyFromWrapper and set as the body of every upload attempt, fallbacks
     * included.
     */
    private MultipartFormEntity formEntity;

    /**
     * One result object serves every attempt, so getResult reports the last attempt made.
     */
    private HttpSubmitResult result = new HttpSubmitResult();
    private HashSet<String> fallbackUrls = new HashSet<String>();
    /**
     * Fallback URLs not yet tried; uploadTo treats a server failure as final only when this is 0.
     * It stays 0 when the main URL is used.
     */
    private int fallbacksLeft = 0;

    @Override
    protected final void copyFromWrapper(RequestBase wrapper)
    {
        super.copyFromWrapper(wrapper);

        // The wrapper must be a FormSubmitRequest; any other RequestBase fails here with
        // ClassCastException.
        FormSubmitRequest request = (FormSubmitRequest)wrapper;
        // formEntries must be non-null, because buildForm iterates it directly.
        formEntity = buildForm(request.formEntries);
        // The fallback URLs are kept as a set, so duplicates are dropped.
        if(request.fallbackUrls != null)
        {
            for(String e : request.fallbackUrls)
                fallbackUrls.add(e);
        }

        Log2.info(tag, "YyHttpTaskSubmitForm, mUrl = " + url);
    }

    @Override
    protected final void execute()
    {
        String newUrl = this.url;
        // With no valid main URL and no fallbacks, the task ends without any upload attempt.
        if(!UrlUtils.isValid(newUrl))
        {
            if(!CollectionUtils.isNullOrEmpty(fallbackUrls))
            {
                // Example: with three fallbacks the counter starts at 3 and drops to 2, 1, then 0
                // before each attempt, so only the last attempt may delete files on a server
                // failure.
                fallbacksLeft = fallbackUrls.size();
                for(String fallbackUrl : UrlUtils.shuffled(fallbackUrls))
                {
                    fallbacksLeft--;
                    // Stops at the first success; after a failure the next shuffled URL is tried.
                    if(uploadTo(fallbackUrl))
                        break;
                }
            }
            // Returns so the invalid main URL is never posted.
            return;
        }

        uploadTo(newUrl);
    }

    private boolean uploadTo(String url)
    {
        // If an exception occurs before an outcome is set, this attempt ends as Fail_Unknown.
        result.result = Result.Fail_Unknown;

        YyHttpClient client = null;
        try
        {
            // Create a new HttpClient and Post Header
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
            // A new client for each attempt; the finally block shuts down its connection manager.
            client = HttpClientFactory.createClient(params);
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);

            Log2.info(this, "HttpMultipartPost, start to upload");
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("Accept", "*/*");
            httppost.setHeader("Cache-Control", "no-cache");
            httppost.setHeader("Keep-alive", "115");
            httppost.setEntity(formEntity);

            HttpResponse response = client.executeRequest(httppost);
            result.statusCode = response.getStatusLine().getStatusCode();
            // Zip files are deleted on success, and on server failure once no fallback URL is
            // left to try. On an exception they are kept.
            if(!isSuccessCode(result.statusCode))
            {
                result.result = Result.Fail_Server;
                /* remove the uploaded zip files */
                if(fallbacksLeft == 0)
                for(Entry<String,String> entry:formEntity.getFiles().entrySet())
                {
                    PushLog.getInstance().log(ELogLevel.INFO,"mFiles: key="+entry.getKey()+", value="+ entry.getValue());
                    deleteZipFile(entry.getKey());
                }
            }
            else
            {
                // The body is read fully into result.content before the stream is closed.
                InputStream is = response.getEntity().getContent();
                result.content = readStream(is);
                PushLog.getInstance().log(ELogLevel.INFO,"YyHttpTaskSubmitForm.doSubmit, mResult.content = " + result.content);
                is.close();

                result.result = Result.Success;
                /* remove the uploaded zip files */
                for(Entry<String,String> entry:formEntity.getFiles().entrySet())
                {
                    PushLog.getInstance().log(ELogLevel.INFO,"mFiles: key="+entry.getKey()+", value="+ entry.getValue());
                    deleteZipFile(entry.getKey());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Exceptions are only logged; the method then returns false, so execute may try the
            // next fallback.
            Log2.error(this, "post failed, %s", e.toString());
        }
        finally
        {
            // Runs on every path and releases this attempt's connections.
            if(client != null)
                client.getConnectionManager().shutdown();
        }

        Log2.info(this, "YyHttpTaskSubmitForm, end to upload, result = %s, statusCode = %d",
                result.result, result.statusCode);

        return result.result == Result.Success;
    }

    /**
     * Maps each entry's type to the matching MultipartFormEntity add call; any type not listed
     * becomes a string field.
     */
    private MultipartFormEntity buildForm(List<FormEntry> formEntries)
    {
        MultipartFormEntity formEntity = new MultipartFormEntity(Charset.forName("UTF-8"));
        for(FormEntry form : formEntries)
        {
            Log2.debug(this, "type=%d, name=%s, value=%s", form.type.ordinal(), form.name, form.value);
            switch(form.type)
            {
                case File:
                    formEntity.addFile(form.name, form.value);
                    break;
                case ZipData:
                    formEntity.addZipData(form.name, form.value);
                    break;
                case ZipFile:
                    formEntity.addZipFile(form.name, form.value);
                    break;
                case FileBlock:
                    // FileBlock entries also pass their index, size and flags.
                    formEntity.addFileBlock(form.name, form.value, form.index, form.size, form.flags);
                    break;
                case FileData:
                    formEntity.addFileData(form.name, form.value);
                    break;
                default:
                    formEntity.addString(form.name, form.value);
                    break;
            }
        }
        return formEntity;
    }

    @Override
    public final HttpResultBase getResult()
    {
        return result;
    }

    /**
     * Only paths listed in LogUploadTask.lineCache are deleted, so other file entries are left on disk.
     */
    private static void deleteZipFile(String key){
        if(LogUploadTask.lineCache.contains(key)){
            PushLog.getInstance().log(ELogLevel.INFO,"zip file to remove = "+key);
            File zipfile2remove = new File(key);
            zipfile2remove.delete();
            // The path leaves lineCache even when File.delete returns false.
            LogUploadTask.lineCache.remove(key);
        }
    }
}
