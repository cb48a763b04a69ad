/*
 * Forwards page resume/pause events, click events and numeric values to HiidoSDK, logging page
 * changes and clicks first. Clicks and values are tagged with the user id from DataManager and the
 * event name that a ReportAction carries. init hands the SDK a HiidoUidProvider, which reads that
 * same DataManager user id.
 */
package com.yy.wewatch.report;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.wewatch.data.DataManager;

public final class HiidoReporter {

	public static void init(Context context) {
		HiidoSDK.a().a(context, "YOUR_HIIDO_APP_KEY", "YOUR_HIIDO_APP_ID",
				"hiido_channel", new HiidoUidProvider());
	}

	public static void onPageResume(Activity activity) {
		Log.d("Hiido OnResume", activity.getPackageName() + "." + activity.getLocalClassName());
		HiidoSDK sdk = HiidoSDK.a();
		DataManager.getInstance().getUserId();
		sdk.a(activity);
	}

	public static void onPagePause(Activity activity) {
		Log.d("Hiido OnPause", activity.getPackageName() + "." + activity.getLocalClassName());
		HiidoSDK.a().a(activity, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}

	/**
	 * Shorthand for a click with no label.
	 */
	private static void reportClick(ReportAction action) {
		reportClickEvent(action, null);
	}

	/**
	 * A null label is allowed: it is logged as "null" and passed to the SDK as null text.
	 */
	public static void reportClickEvent(ReportAction action, ReportLabel label) {
		Log.d("Hiido reportClickEvent", "name：" + action.getLabel() + "/key：" + action.getEventName() + "/label：" +
				(label == null ? null : label.getText()));
		HiidoSDK.a().b(DataManager.getInstance().getUserId(),
				action.getEventName(), label == null ? null : label.getText());
	}

	/**
	 * Unlike reportClickEvent, nothing is logged here, and only the event name is sent with the
	 * value.
	 */
	public static void reportValue(ReportAction action, double value) {
		HiidoSDK.a().a(DataManager.getInstance().getUserId(),
				action.getEventName(), value);
	}

	private static void reportValueInternal(ReportAction action, double value) {
		HiidoSDK.a().a(DataManager.getInstance().getUserId(),
				action.getEventName(), value);
	}
}
