/*
 * Runnable posted by FeedbackSubmitCallback that blanks the feedback result text after the delay;
 * the null check skips it if the field is null.
 */
package com.yy.wewatch.fragment;

final class ClearSubmitResultTask implements Runnable {
    ClearSubmitResultTask(final FeedbackSubmitCallback parent) {
        callback = parent;
    }

    public final void run() {
        if (callback.fragment.mSubmitRes != null) {
            callback.fragment.mSubmitRes.setText("");
        }

    }
    final FeedbackSubmitCallback callback;
}
