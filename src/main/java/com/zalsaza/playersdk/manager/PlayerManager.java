/*
 * Turns a video id into a playable URL by asking a media service for stream URLs, parsing them
 * into shared static state, and then choosing the best quality at or below the one requested. It
 * also keeps a static list of CDN entries, read from local storage or fetched from the network
 * through ConfigCDNDBHelper, and picks one entry by weighted random draw. All state is static and
 * shared between callers, and getVideoInfoById clears the previous result before each request.
 * Helpers extract a URL's host and swap one CDN host for another by plain substring replacement.
 */
package com.zalsaza.playersdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.zalsaza.playersdk.model.VideoUrl;
import com.zalsaza.playersdk.utils.ConfigCDNDBHelper;
import com.zalsaza.playersdk.utils.ConfigCDNDBHelper.IAsynCallBack;
import com.zalsaza.playersdk.utils.HttpUtils;
import com.zalsaza.playersdk.utils.HttpUtils.CallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerManager {
	final static public int VOD_MODE_URL = -1;
	final static public int LIVE_MODE_URL = 0;
	final static public int LIVE_MODE_URL_NEXT_ANCHOR = 1;
	final static public int LIVE_MODE_URL_CURRENT_ANCHOR = 2;
	final static public int LIVE_MODE_URL_NEXT_VIDEO = 3;//下一个视频
	final static public int QUALITY_NORMAL = 1;
	final static public int QUALITY_HIGH = 2;
	final static public int QUALITY_SUPER = 3;
	final static public int QUALITY_DEFAULT = QUALITY_NORMAL;

	final static public String VIDEO_MP4 = "mp4";
	final static public String VIDEO_M3U8 = "m3u8";

	final static public int MAX_QUALITY_NUM = 3;

	final static private String HUAN_JU_YUN_URL = "http://vod.mediacloud.example/";
	final static private String GOD_MUSIC_FLAG = "godmusic.";
	final static public String DEFALUT_APPID = "";
	
	final static public String LOG_NAME = "PlayerManager";
	
	/**
	 * Keys are quality levels 1 to MAX_QUALITY_NUM. Live modes fill only key 1, and a quality
	 * missing from the response is stored as an empty string.
	 */
	static private SparseArray<String> videoUrls = new SparseArray<String>();
	static private String snapshotUrl = "";
	static private String originalUrl = "";

	public interface ICallBack {
		void onRequestComplete(String url);
	}
	
	/**
	 * Assigned by both the synchronous and the asynchronous loaders, and stays null until one of
	 * them succeeds.
	 */
	static List<VideoUrl> videoUrlList=null;
	static Context mCDNContext=null;
	

	/**
	 * Live modes send mode and appid, and every other mode sends vformat instead. The callback
	 * gets null for an empty response. Otherwise it gets getPlayUrl's result, which can itself be
	 * empty when nothing was parsed.
	 */
	static public void getVideoInfoById(final String vid, final String format, final int quality,
			final int mode, final String appid, String token, final ICallBack callBack) {
		resetVideoPlayInfo();
		StringBuilder getVideoUrl = new StringBuilder("vodessence?");
		getVideoUrl.append("vid=" + vid);
		getVideoUrl.append("&token=" + token);
		switch (mode) {
		case LIVE_MODE_URL:
		case LIVE_MODE_URL_CURRENT_ANCHOR:
		case LIVE_MODE_URL_NEXT_ANCHOR:
		case LIVE_MODE_URL_NEXT_VIDEO:
			getVideoUrl.append("&mode=" + mode);
			getVideoUrl.append("&appid=" + appid);
			break;
		default:
			getVideoUrl.append("&vformat=" + format);
			break;
		}
		// The token is masked so it does not appear in the log.
		Log.i(LOG_NAME, "get  video url:" + HUAN_JU_YUN_URL
				+ getVideoUrl.toString().replace("&token=" + token, "&token=***"));

		HttpUtils.doGetAsyn(HUAN_JU_YUN_URL + getVideoUrl, new CallBack() {
			@Override
			public void onRequestComplete(String result) {
				if (result == null || "".equals(result)) {
					callBack.onRequestComplete(null);
				} else {
					// Parsing has to finish before getPlayUrl runs, because getPlayUrl reads the
					// static fields that parsing fills.
					parseVideoInfo(mode, format, result);
					String playUrl = getPlayUrl(quality);
					Log.i(LOG_NAME, "current play url is:" + playUrl);
					callBack.onRequestComplete(playUrl);
				}
			}
		});
	}

	static void parseVideoInfo(int mode, String format, String result) {
		try {
			JSONObject json = new JSONObject(result);
			switch (mode) {
			case LIVE_MODE_URL:
			case LIVE_MODE_URL_CURRENT_ANCHOR:
			case LIVE_MODE_URL_NEXT_ANCHOR:
			case LIVE_MODE_URL_NEXT_VIDEO:
				try {
					String url = json.getString(VIDEO_M3U8);
					// The single live m3u8 URL sits at key 1, so any requested quality of 1 or
					// more reaches it as getPlayUrl counts down.
					videoUrls.put(1, url);
				} catch (JSONException e) {
					Log.e(LOG_NAME, "can't get m3u8 url from json object.");
				}
				break;
			default:
				// A format other than mp4 or m3u8 leaves videoUrls empty, so getPlayUrl falls back
				// to the raw URL.
				if (VIDEO_MP4.equals(format)) {
					try {
						JSONObject mp4sJson = json.getJSONObject(VIDEO_MP4);
						for (int i = 1; i <= MAX_QUALITY_NUM; i++) {
							try {
								String url = (String) mp4sJson.get("quality_"
										+ i);
								videoUrls.put(i, url);
							} catch (JSONException e) {
								// An empty entry makes getPlayUrl skip this quality and try the
								// next lower one.
								videoUrls.put(i, "");
							}
						}
					} catch (JSONException e) {
						Log.e(LOG_NAME, "can't get mp4 url list from json object.");
					}
				} else if (VIDEO_M3U8.equals(format)) {
					try {
						JSONObject m3u8sJson = json.getJSONObject(VIDEO_M3U8);
						for (int i = 1; i <= MAX_QUALITY_NUM; i++) {
							try {
								String url = (String) m3u8sJson.get("quality_"
										+ i);
								videoUrls.put(i, url);
							} catch (JSONException e) {
								videoUrls.put(i, "");
							}
						}
					} catch (JSONException e) {
						Log.e(LOG_NAME, "can't get m3u8 url list from json object.");
					}
				}
				break;
			}

			try {
				snapshotUrl = json.getString("pic");
			} catch (JSONException e) {
				snapshotUrl = "";
			}
			try {
				originalUrl = json.getString("raw");
			} catch (JSONException e) {
				originalUrl = "";
			}
		} catch (JSONException e) {
			Log.e(LOG_NAME, "get video info from mediacloud interface failed");
		}
	}

	// Picks the best available quality not above max_quality, falling back to the raw url.
	static String getPlayUrl(int max_quality) {
		String result = "";
		// For example, with max_quality 3, an empty quality_3 and a non-empty quality_2, the
		// result is quality_2. With max_quality 0 or below, the loop never runs and originalUrl is
		// returned.
		for (int i = max_quality; i > 0; i--) {
			String tmp = videoUrls.get(i);
			if (!TextUtils.isEmpty(tmp)) {
				result = tmp;
				break;
			}
		}
		if ("".equals(result)) {
			result = originalUrl;
		}
		return result;
	}

	static public String getSnapshotUrl() {
		return snapshotUrl;
	}

	static private void resetVideoPlayInfo() {
		videoUrls.clear();
		originalUrl = "";
		snapshotUrl = "";
	}
	
	
	static public VideoUrl getCDNvideoUrl(Context context){
		// The list is loaded asynchronously. When a network fetch is started, the draw uses
		// whatever list was held before this call unless the callback has already run, so it can
		// return null on the first call.
		initCDNvideoUrlAsyn(context);;
		return getUrlInRandom(videoUrlList);
	}
	
	
	
	/**
	 * Blocking variant: an expired cache goes straight to the network, and a fresh cache reads
	 * local storage and falls back to the network when that yields null. Only non-null lists are
	 * saved.
	 */
	static public void initCDNvideoUrl(Context context){
		boolean isExpired=ConfigCDNDBHelper.isExpired(context);
		Log.i(LOG_NAME, "isExpired:"+isExpired);
		if(isExpired){	
			videoUrlList=ConfigCDNDBHelper.getVideoUrlListFromNet(context);
			if(videoUrlList!=null){
				ConfigCDNDBHelper.saveVideoUrlList(context, videoUrlList);
			}
			
		}else{
			
			videoUrlList=ConfigCDNDBHelper.getVideoUrlListFromLocal(context);
			if(videoUrlList==null){
				videoUrlList=ConfigCDNDBHelper.getVideoUrlListFromNet(context);
				if(videoUrlList!=null){
					ConfigCDNDBHelper.saveVideoUrlList(context, videoUrlList);
				}
			}
			
		}
		
	}
	
	static public void initCDNvideoUrlAsyn(final Context context){
		// The context is kept statically so the asynchronous callbacks can save the list with it.
		mCDNContext=context;
		boolean isExpired=ConfigCDNDBHelper.isExpired(context);
		Log.i(LOG_NAME, "isExpired:"+isExpired);
		if(isExpired){	
			ConfigCDNDBHelper.getVideoUrlListFromNetAsyn(context, new IAsynCallBack() {
				
				@Override
				public void onRequestComplete(List<VideoUrl> list) {
					videoUrlList=list;
					Log.i(LOG_NAME, "videoUrlListAsyn:"+videoUrlList);
					if(videoUrlList!=null){
						ConfigCDNDBHelper.saveVideoUrlList(mCDNContext, videoUrlList);
					}
				}
			});
			
			
		}else{
			
			videoUrlList=ConfigCDNDBHelper.getVideoUrlListFromLocal(context);
			if(videoUrlList==null){
				ConfigCDNDBHelper.getVideoUrlListFromNetAsyn(context, new IAsynCallBack() {
					
					@Override
					public void onRequestComplete(List<VideoUrl> list) {
						videoUrlList=list;
						Log.i(LOG_NAME, "videoUrlListAsyn:"+videoUrlList);
						if(videoUrlList!=null){
							ConfigCDNDBHelper.saveVideoUrlList(mCDNContext, videoUrlList);
						}
					}
				});
			}
			
		}
	
	}
	// Weighted pick among the enabled entries, using their percentages as weights.
	static public VideoUrl getUrlInRandom(List<VideoUrl> list){
		
		if(list!=null){
			
			int random=0;
			int last=0;
			// This gives an integer from 1 to 100.
			random = (int) (1+ Math.random()*100);
			
			for (VideoUrl videoUrl : list) {
				Log.i(LOG_NAME, "random:"+random+"  "+(last)+" ~ "+(last+videoUrl.percentage)+" "+videoUrl.percentage);
				if(videoUrl._switch.equalsIgnoreCase("on")){
					// Each enabled entry owns the range (last, last+percentage]. With enabled
					// percentages 30 and 70, a draw of 45 falls in 31..100 and picks the second
					// entry. Disabled entries do not advance last, and a draw above the enabled
					// total returns null.
					if(last<random&&random<=(last+videoUrl.percentage)){
						
						return videoUrl;
					}
					last+=videoUrl.percentage;
				}
				

			}	
			return null;
		}else{	
			return null;
		}
		
	}
	
	
	
	static public boolean isGodMusic(String url){
		// getHostOfUrl returns an empty string rather than null when no host is found, so that
		// case reaches contains and yields false.
		String host = getHostOfUrl(url);
		if(host == null)
			return false;
		return  host.contains(GOD_MUSIC_FLAG);
	}
	
	static public String getHostOfUrl(String url){
		String host = "";
		if(url != null){
			int startIndex = url.indexOf("http://");
			if(-1 != startIndex){
				int endIndex = url.indexOf('/', startIndex + 7);
				if(endIndex > 0 && endIndex < url.length() - 1)
					host = url.substring(startIndex + 7, endIndex).toLowerCase();
			}else{
				int endIndex = url.indexOf('/');
				if(endIndex > 0 && endIndex < url.length() - 1)
					host = url.substring(0, endIndex).toLowerCase();
			}
		}
		return host;
	}
	
	
	/**
	 * Every occurrence of fromHost is replaced, and an empty toHost leaves the URL unchanged.
	 */
	static public String replaceCDNHost(String url,String fromHost,String toHost){
		if(!TextUtils.isEmpty(toHost)){
			if(url.contains(fromHost)){
				return url.replace(fromHost, toHost);
			}else{
				return url;
			}
		}else{
			return url;
		}
		
	}
}
