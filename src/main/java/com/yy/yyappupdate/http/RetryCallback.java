/*
 * Sits between a RetryHttpTask and its listener. Failures and non-2xx statuses first ask the task
 * to schedule a retry, and the listener sees the outcome only when that is refused. 2xx responses
 * always go straight through.
 */
package com.yy.yyappupdate.http;

import com.yy.yyappupdate.log.LogFacade;

/**
 * 检查http response是否成功
 * 请求失败或http result为非2xx时重试，无法重试时回调到任务的listener
 */
final class RetryCallback implements HttpCallback {

    private RetryCallback(RetryHttpTask task) {
        this.task = task;
    }

    RetryCallback(RetryHttpTask task, byte unused) {
        this(task);
    }

    /**
     * 需要回调到的地方
     */
    final RetryHttpTask task;

    /**
     * 非2xx时先尝试重试，无法重试时把结果传递给真正的callback
     */
    @Override
    public final void onResponse(int code, HttpResponse2 response) {
        if (!isSuccessCode(code)) {
            LogFacade.error("need retry resCode=" + code + " this=" + task.toString());
            if (task.retry()) {
                // A retry was scheduled, so this response is dropped and the listener hears only
                // from the retried task.
                return;
            }
        }
        if (task.listener != null) {
            task.listener.onResponse(code, response);
        }
    }

    /**
     * 请求失败时重试，无法重试时回调到真正的callback
     */
    @Override
    public final void onFailure(String message) {
        if (!task.retry() && task.listener != null) {
            task.listener.onFailure(message);
        }
    }

    private static boolean isSuccessCode(int code) {
        // Integer division keeps only the hundreds digit: 204 gives 2, 304 gives 3 and -1 gives 0,
        // so only 200 to 299 pass.
        return code / 100 == 2;
    }
}
