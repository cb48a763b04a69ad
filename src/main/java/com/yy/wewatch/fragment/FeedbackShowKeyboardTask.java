/*
 * Requests the soft keyboard for the feedback input box. As a TimerTask it runs on the thread of
 * the Timer that schedules it, after that schedule's delay.
 */
package com.yy.wewatch.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class FeedbackShowKeyboardTask extends TimerTask {
	final FeedbackFragment fragment;

	FeedbackShowKeyboardTask(FeedbackFragment feedbackFragment) {
		fragment = feedbackFragment;
	}

	@Override
	public final void run() {
		InputMethodManager inputManager = (InputMethodManager) fragment.mFeedbackEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(fragment.mFeedbackEditText, 0);

	}
}
