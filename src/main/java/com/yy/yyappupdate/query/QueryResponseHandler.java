/*
 * Handles the HTTP reply to an update query. A 200 body is read whole and passed to the owning
 * QueryTask, whose parse fills the shared update info. Any other code, a stream error or a
 * transport failure posts a not-accepted CODE_NO_UPDATE through the owner's dispatcher. All of
 * these except 204 and stream errors also send a failure report.
 */
package com.yy.yyappupdate.query;

import com.yy.yyappupdate.callback.ResultListener;
import com.yy.yyappupdate.http.HttpCallback;
import com.yy.yyappupdate.http.HttpResponse2;
import com.yy.yyappupdate.log.LogFacade;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

final class QueryResponseHandler implements HttpCallback {
    final QueryTask owner;

    QueryResponseHandler(QueryTask paramQueryTask) {
        owner = paramQueryTask;
    }

    @Override
    public final void onResponse(int resCode, HttpResponse2 response) {
        // Every non-200 code posts the same not-accepted result; only the logging and reporting
        // below differ.
        if (resCode != HttpURLConnection.HTTP_OK) {
            owner.postTask(new ResultNotifier2(owner, false, ReportTask2.CODE_NO_UPDATE));
            // 204 is treated as no update available: it is logged as info, with no failure report.
            if (resCode != HttpURLConnection.HTTP_NO_CONTENT) {
                LogFacade.error("[Http Update Query] resCode Error! resCode:%d", resCode);
                reportQueryFailure();
            } else {
                LogFacade.info("[Http Update Query] no available updates");
            }
        } else {
            InputStream inputStream = null;
            try {
                inputStream = response.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    // readLine drops line terminators, so the body is joined without newlines,
                    // which JSON parsing does not need.
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                String res = builder.toString();
                // parseResponse catches its own exceptions and posts CODE_JSON_ERROR itself, so a
                // false result posts nothing more here; the catch below sees errors from getting
                // or reading the stream.
                boolean parsed = owner.parseResponse(res);
                if (parsed) {
                    owner.postTask(new ResultNotifier2(owner,
                            true, ResultListener.CODE_OK));
                }
            } catch (Exception e) {
                LogFacade.error("[Http Update Query] HttpConnet Failed, Exception:%s",
                        e.toString());

                owner.postTask(new ResultNotifier2(owner,
                        false, ReportTask2.CODE_NO_UPDATE));
            } finally {
                // The stream is closed whether or not parsing succeeded; a failure to close is
                // only logged.
                if (null != inputStream)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogFacade.error(
                                "[Http Update Query] Close stream failed, Exception:%s",
                                e.toString());
                    }
            }

        }
    }

    @Override
    public final void onFailure(String message) {
        LogFacade.error("[Http Update Query] HttpConnet Failed, message:%s", message);

        // A transport failure gets the same not-accepted result as a bad status code, plus a
        // failure report.
        owner.postTask(new ResultNotifier2(owner,
                false, ReportTask2.CODE_NO_UPDATE));
        reportQueryFailure();
    }

    private void reportQueryFailure() {
        // Sends status 0 and source code 100 and takes everything else from the shared update
        // info; a null result code there becomes the builder's default.
        ReportBuilder localReportBuilder = new ReportBuilder();
        localReportBuilder.context = owner.config.context;
        localReportBuilder.setStatus(0);
        localReportBuilder.setSourceCode(100);
        localReportBuilder.fillFrom(owner.config.info);
        localReportBuilder.build().sendReport();
    }
}
