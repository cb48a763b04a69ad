/*
 * Shares content to WeChat, WeChat Moments or Sina Weibo through the Umeng social service, posts
 * share statistics to the app server, and shows coin tips. The service lives in the static
 * umengService, which initUmeng creates lazily on the first share or authorization result and
 * which is reused afterwards. ShareListener also calls umengService when a post finishes. Each
 * report method maps the Type to a media code, builds ticket, id, media and optional content
 * parameters, and posts to its statistics path, with a matching callback handling the reply.
 */
package com.yy.wewatch.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.aq;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.TipView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

public final class ShareHelper {
	/**
	 * mediaCode gives each of these constants its own statistics code, from 0 to 4.
	 */
	public enum Type {
		WeiXin("weixin"),
		Circle("circle"),
		QQ("qq"),
		QZone("qzone"),
		SinaWeibo("sinaweibo");

		public String value;

		private Type(String value) {
			this.value = value;
		}
	}

	/**
	 * Shared by share, shareInternal, onAuthorizeResult and ShareListener; null until initUmeng
	 * runs.
	 */
	static UMSocialService umengService = null;

	/**
	 * Synchronized on ShareHelper.class, so concurrent share calls run one at a time and only one
	 * of them performs the lazy initUmeng. Any exception during setup or posting is caught. It is
	 * reported as onResult(false) when a callback was given, and otherwise dropped.
	 */
	public synchronized static void share(
			Type type, Context context, String title, String message,
			String snapshotUrl, String url, ShareCallback callback) {
		try {
			if (umengService == null) {
				initUmeng(context);
			}

			Logger.info("Wewatch",
					"shareByUmeng: type:" + type + ", snapshotUrl:" + snapshotUrl
					+ ", url:" + url + ", title:" + title + ", message:" + message);

			// A null callback leaves listener null, and that null is passed to the post call as
			// is.
			ShareListener listener = null;
			if (callback != null) {
				listener = new ShareListener(callback);
			}
			UMImage umImage = new UMImage(context, snapshotUrl);
			String text;

			switch (type) {
			case WeiXin:

				WeiXinShareContent weixinContent = new WeiXinShareContent();
				// WeChat gets title and message joined by a newline: title "T" and message "M"
				// give "T\nM". The same text goes to both c and a, and the url is set separately
				// through b.
				text = title + "\n" + message;
				weixinContent.c(text);
				weixinContent.a(text);
				weixinContent.a(umImage);
				weixinContent.b(url);
				umengService.a(weixinContent);
				umengService.a(context, SHARE_MEDIA.WEIXIN, listener);
				break;
			case Circle:
				CircleShareContent circleContent = new CircleShareContent();
				text = title + "\n" + message;
				circleContent.c(text);
				circleContent.a(text);
				circleContent.a(umImage);
				circleContent.b(url);
				umengService.a(circleContent);
				umengService.a(context, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
				break;
			case SinaWeibo:
				// Weibo gets no separate url call, so the url is appended to the text: title "T",
				// message "M" and url "u" give "【T】\nM。u".
				text = "【" + title + "】\n" + message + "。" + url;
				SinaShareContent sinaShareContent = new SinaShareContent();
				sinaShareContent.c(text);
				sinaShareContent.a(umImage);
				umengService.a(sinaShareContent);
				umengService.a(context, SHARE_MEDIA.SINA, listener);
				break;
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onResult(false);
			}
		}
	}

	/**
	 * Same steps as share, but without synchronization or a catch, so an exception propagates to
	 * the caller and the callback is not told.
	 */
	private static void shareInternal(
			Type type, Context context, String title, String message,
			String snapshotUrl, String url, ShareCallback callback) {
		if (umengService == null) {
			initUmeng(context);
		}

		Logger.info("Wewatch",
				"shareByUmeng: type:" + type + ", snapshotUrl:" + snapshotUrl
						+ ", url:" + url + ", title:" + title + ", message:" + message);

		ShareListener listener = null;
		if (callback != null) {
			listener = new ShareListener(callback);
		}
		UMImage umImage = new UMImage(context, snapshotUrl);
		String text;

		switch (type) {
		case WeiXin:

			WeiXinShareContent weixinContent = new WeiXinShareContent();
			text = title + "\n" + message;
			weixinContent.c(text);
			weixinContent.a(text);
			weixinContent.a(umImage);
			weixinContent.b(url);
			umengService.a(weixinContent);
			umengService.a(context, SHARE_MEDIA.WEIXIN, listener);
			break;
		case Circle:
			CircleShareContent circleContent = new CircleShareContent();
			text = title + "\n" + message;
			circleContent.c(text);
			circleContent.a(text);
			circleContent.a(umImage);
			circleContent.b(url);
			umengService.a(circleContent);
			umengService.a(context, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
			break;
		case SinaWeibo:
			text = "【" + title + "】\n" + message + "。" + url;
			SinaShareContent sinaShareContent = new SinaShareContent();
			sinaShareContent.c(text);
			sinaShareContent.a(umImage);
			umengService.a(sinaShareContent);
			umengService.a(context, SHARE_MEDIA.SINA, listener);
			break;
		}
	}

	/**
	 * Creates the service under the descriptor "com.umeng.share", then runs library setup. Both
	 * WeChat handler objects are built with the same app id and secret. Every entry point calls
	 * this while umengService is still null.
	 */
	private static void initUmeng(Context context) {
		umengService = UMServiceFactory.getUMSocialService("com.umeng.share");
		umengService.c();

		aq.a(new com.umeng.socialize.a.b());

		(new com.umeng.socialize.weixin.a.a(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")).m();
		com.umeng.socialize.weixin.a.a wxEntryCallBackHandler = new com.umeng.socialize.weixin.a.a(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxEntryCallBackHandler.f();
		wxEntryCallBackHandler.m();

		Logger.info("Wewatch",
				"shareByUmeng: init");
	}

	/**
	 * Forwards an activity result to the handler that aq.a returns for requestCode. Umeng is
	 * initialized first with the application context if no share has run yet. With no matching
	 * handler, the result is only logged.
	 */
	public static void onAuthorizeResult(int requestCode, int resultCode, Intent data) {
		if (umengService == null) {
			Logger.info("wewatch",
					"ShareHelper::authorizeCallBack: init requestCode:" + requestCode + ", resultCode:" + resultCode);
			initUmeng(WeWatchApplication.getInstance());
		}

		// Reached only if the factory returned null even after initUmeng; the result is then just
		// logged.
		if (umengService == null) {
			Logger.info("Wewatch", "ShareHelper::authorizeCallBack, requestCode:" + requestCode + ", resultCode:" + resultCode);
		} else {
			umengService.c();
			com.umeng.socialize.a.d ssoHandler = aq.a(requestCode);
			if (ssoHandler != null) {
				ssoHandler.a(requestCode, resultCode, data);
			}

			Logger.info("Wewatch",
					"ShareHelper::authorizeCallBack: requestCode:" + requestCode + ", resultCode:" + resultCode + ", ssoHandler is null:" + (ssoHandler == null));
		}
	}

	// Maps a share target to the media code sent with the share statistics.
	private static int mediaCode(Type type) {
		int media;
		switch (type) {
		case WeiXin:
			media = 0;
			break;
		case Circle:
			media = 1;
			break;
		case SinaWeibo:
			media = 2;
			break;
		case QQ:
			media = 3;
			break;
		case QZone:
			media = 4;
			break;
		// Reached only by a Type constant with no case above; all five current constants have one.
		default:
			media = 5;
			break;
		}
		return media;
	}

	/**
	 * Sends sid and media as decimal strings, and content only when it is non-empty. For example,
	 * sid 42 with Type.Circle sends sid "42" and media "1". ApiConfig.init runs before getUrl on
	 * every call.
	 */
	public static void reportLiveShare(int sid, Type type, String content) {
		int media = mediaCode(type);
		ResponseCallback callback = new LiveShareStatsCallback(sid, media, content);

		RequestParams params = new RequestParams();
		// The ticket is whatever DataManager has cached for the account at the moment of the call.
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.put("sid", "" + sid);
		params.put("media", "" + media);
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}

		ApiConfig.init();
		ServerApi.post(ApiConfig.getUrl("/statistics/live/share"), params, callback);
	}

	/**
	 * Same parameters as reportLiveShare, posted to the records path. Its RecordShareStatsCallback
	 * can also show a coins tip.
	 */
	public static void reportRecordShare(int sid, Type type, String content) {
		int media = mediaCode(type);
		ResponseCallback callback = new RecordShareStatsCallback(sid, media, content);

		RequestParams params = new RequestParams();
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.put("sid", "" + sid);
		params.put("media", "" + media);
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}

		ApiConfig.init();
		ServerApi.post(ApiConfig.getUrl("/statistics/records/share"), params, callback);
	}

	/**
	 * Sends pid in place of sid, and its reply handler never shows a tip.
	 */
	private static void reportPredictionShare(int pid, Type type, String content) {
		int media = mediaCode(type);
		ResponseCallback callback = new PredictionShareStatsCallback(pid, media, content);

		RequestParams params = new RequestParams();
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.put("pid", "" + pid);
		params.put("media", "" + media);
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}

		ApiConfig.init();
		ServerApi.post(ApiConfig.getUrl("/statistics/prediction/share"), params, callback);
	}

	/**
	 * Built on the first showTip with the application context and reused by later calls and
	 * hideTip.
	 */
	private static TipView tipView = null;

	/**
	 * Sets the text and calls showShort. Unless AppPreferences reports the first startup, the tip
	 * is cancelled right after showShort.
	 */
	public static void showTip(String text) {
		if (null == tipView)
			tipView = new TipView(WeWatchApplication.getInstance());
		tipView.setMessage(text);
		tipView.showShort();
		if (!AppPreferences.isFirstStartup(WeWatchApplication.getInstance()))
			tipView.cancel();
	}

	/**
	 * Does nothing until showTip has created the view.
	 */
	public static void hideTip() {
		if (null != tipView)
			tipView.cancel();
	}
}
