/*
 * Drives the panel shown before a live broadcast starts. onFinishInflate binds the child views and
 * routes the share, camera, location, white list and begin buttons to one shared click listener,
 * while a text watcher follows the title. The location text and icon come from the
 * PublishController's live state, chosen by mShareLocationIndex. Sharing goes through
 * fetchShareUrlAndShare: it posts a precreate request until parseShareResponse has stored
 * mShareUrl, then reuses that URL. shareToPlatform dispatches on the chosen target.
 * setPublishController must be called before any location method, because those methods
 * dereference the controller.
 */
package com.yy.wewatch.custom.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.custom.live.PublishController;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.request.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播开启前的显示
 */
public class BroadcastBeginView extends RelativeLayout {

	Activity mActivity = null;

	// 直播分享标题
	EditText mTitleEditText = null;
	// 切换
	ImageView mSwitchCamera = null;
	// 关闭按钮
	private ImageView mCloseImg = null;
	// 分享按钮
	ImageView mShareBtn = null;
	// 字数
	TextView mTextNumber = null;

	// 定位
	ImageView mLocationImg = null;
	// 位置
	TextView mLocationText = null;

	// 白名单
	ImageView mWhiteListImg = null;

	// 开始按钮
	Button mBeginBtn = null;

	PublishController mPublishController = null;

	// 初始值为"不显示位置"
	int mShareLocationIndex = 0;
	/**
	 * True only after onLocationState reports status 0; while it is false, setCurrentLocation
	 * redraws the icon but leaves the text as it was.
	 */
	private boolean mLocationReady = false;
	/**
	 * Stays null until onWhiteListReturn is called.
	 */
	long[] mWhiteListArray = null;

	/**
	 * Empty until a precreate reply with result_code 0 is parsed; while it is empty,
	 * fetchShareUrlAndShare sends a new request on every share.
	 */
	String mShareUrl = "";
	String mShareCode = "";

	public BroadcastBeginView(Context context) {
		super(context);
	}

	public BroadcastBeginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BroadcastBeginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPublishController(PublishController controller) {
		mPublishController = controller;
		// Location lookup starts as soon as the controller is set.
		mPublishController.initLocationService();
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		// Every child view stays null until this runs, so setCloseClickListener and the location
		// and white list methods must come after inflation.
		mSwitchCamera = (ImageView) findViewById(R.id.switch_camera);
		mCloseImg = (ImageView) findViewById(R.id.close);
		mShareBtn = (ImageView) findViewById(R.id.share);
		mTitleEditText = (EditText) findViewById(R.id.title);
		mTitleEditText.addTextChangedListener(mTextWatcher);
		mTextNumber = (TextView) findViewById(R.id.number);
		mLocationImg = (ImageView) findViewById(R.id.position_img);
		mLocationText = (TextView) findViewById(R.id.position);
		mWhiteListImg = (ImageView) findViewById(R.id.white_list_img);
		mBeginBtn = (Button) findViewById(R.id.begin);
		mShareBtn.setOnClickListener(mOnClickListener);
		mSwitchCamera.setOnClickListener(mOnClickListener);
		mLocationImg.setOnClickListener(mOnClickListener);
		mWhiteListImg.setOnClickListener(mOnClickListener);
		mBeginBtn.setOnClickListener(mOnClickListener);
	}

	public void setCloseClickListener(OnClickListener onClickListener) {
		mCloseImg.setOnClickListener(onClickListener);
	}

	// 获取定位信息的结果
	public void onLocationState(int locationStatus) {
		Logger.info("WW", "BroadcastBeginView onLocationState state " + locationStatus);
		// Status 0 counts as success and selects the located address. Any other value resets the
		// selection to no location. Only the index and text change here; the icon is redrawn by
		// setCurrentLocation or onSelectLocation.
		if (locationStatus == 0) {
			mLocationReady = true;
			// 自动选择定位信息
			mShareLocationIndex = 1;
			mLocationText.setText(mPublishController.getLiveState().location.desc);
		} else { // 定位失败
			mLocationReady = false;
			// 默认不显示位置
			mShareLocationIndex = 0;
			mLocationText.setText("");
		}
	}

	// 选择当前位置
	public void onSelectLocation(String location, int index) {
		// Any index above 0 shows the enabled icon; the given text is shown as passed, with no
		// lookup in the live state.
		mShareLocationIndex = index;
		// 1.改变图标的绘制
		if (mShareLocationIndex > 0) {
			mLocationImg.setImageResource(R.drawable.live_location_icon);
		} else {
			mLocationImg.setImageResource(R.drawable.live_location_icon_disalled);
		}
		// 2.文字的展示
		mLocationText.setText(location);
	}

	// 设置当前位置
	public void setCurrentLocation() {
		// 1.改变图标的绘制
		if (mShareLocationIndex > 0) {
			mLocationImg.setImageResource(R.drawable.live_location_icon);
		} else {
			mLocationImg.setImageResource(R.drawable.live_location_icon_disalled);
		}
		// 2.文字的展示
		if (mLocationReady) {
			// A negative index matches none of these branches, so the text is left unchanged.
			if (mShareLocationIndex == 1) { // 定位成功时，展示定位信息
				mLocationText.setText(mPublishController.getLiveState().location.desc);
			} else if (mShareLocationIndex >= 2) { // 选择定位展示选择的定位信息
				// Indexes 2 and above select from nearbyPlaces, offset by 2 because 0 means no
				// location and 1 means the located address; an index past the list's end throws.
				String locationText = mPublishController.getLiveState().nearbyPlaces.get(mShareLocationIndex - 2);
				mLocationText.setText(locationText);
			} else if (mShareLocationIndex == 0) { // 不显示定位
				mLocationText.setText(getResources().getString(R.string.not_show_position_str));
			}
		} 
	}

	// 选择白名单
	public void onWhiteListReturn(long[] wgArray) {
		mWhiteListArray = wgArray;
		// A null array throws here; an empty array counts as no white list and shows the disabled
		// icon.
		if (mWhiteListArray.length > 0) {
			mWhiteListImg.setImageResource(R.drawable.live_white_list_icon);
		} else {
			mWhiteListImg.setImageResource(R.drawable.live_white_list_icon_disalled);
		}
	}

	public void setBeginButtonClickable(boolean isClickable) {
		// Null-guarded so it can be called before inflation has bound the button.
		if (mBeginBtn != null) {
			mBeginBtn.setClickable(isClickable);
		}
	}

	private OnClickListener mOnClickListener = new BroadcastBeginClickListener(this);

	private TextWatcher mTextWatcher = new BroadcastTitleWatcher(this);

	ShareDialog mShareDialog = null;
	OnClickListener mOnClickShareListener = new ShareDialogClickListener(this);

	void showShareDialog() {
		// The dialog is built once and reused, with the QR and link options hidden; only the share
		// listener is reattached on each show.
		if (null == mShareDialog) {
			mShareDialog = new ShareDialog(getContext(), R.style.NoBoarderDialog);
			mShareDialog.setContentView(R.layout.activity_share_dialog);
			mShareDialog.setQRShareVisibility(GONE);
			mShareDialog.setLinkShareVisibility(GONE);

			Window dialogWindow = mShareDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialogstyle);// 添加动画
		}

		mShareDialog.setOnClickShareListener(mOnClickShareListener);
		mShareDialog.show();

	}

	void fetchShareUrlAndShare(int which) {
		// With no cached URL, the request's listeners handle the reply, and the success listener
		// keeps which for the share that follows. A failed request leaves mShareUrl empty, so the
		// next share asks again.
		if (TextUtils.isEmpty(mShareUrl)) {
			ShareLinkSuccessListener successListener = new ShareLinkSuccessListener(this, which);
			ShareLinkErrorListener errorListener = new ShareLinkErrorListener(this);
			RequestParams params = new RequestParams();
			params.put("ticket", DataManager.getInstance().getCachedAccount());
			ApiConfig.getInstance();
			String requestUrl = ApiConfig.buildUrl("/live/session/share/precreate");
			// 1 = POST
			JsonRequest req = new JsonRequest(1, requestUrl, params, successListener, errorListener);
			WeWatchApplication.getInstance().gRequestQueue.add(req);
		} else {
			shareToPlatform(which, mShareUrl);
		}
	}

	public boolean isWeiboShareAuth() {
		return isWeiboShareAuth;
	}

	boolean isWeiboShareAuth = false;

	void parseShareResponse(JSONObject data) {
		try {
			// A JSONException only prints its stack trace, leaving mShareUrl and mShareCode as
			// they were.
			int resultCode = data.getInt("result_code");
			if (resultCode == 0) {
				mShareUrl = data.getString("share_url");
				mShareCode = extractScode(mShareUrl);
			} else {
				Logger.info("WW", "get share link before live failed due to " + data.getString("result_desc"));
				ApiErrorHandler.getInstance().showError(getContext(), resultCode, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static String extractScode(String url) {
		// Takes the text between "scode=" and "&sid=": for "x?scode=ab12&sid=7" the start is 2 + 6
		// = 8 and the end is 12, giving "ab12". If "&sid=" is absent, the end index is -1 and
		// substring throws.
		return TextUtils.isEmpty(url) ? null : url.substring(url.indexOf("scode=") + 6, url
		.indexOf("&sid="));
	}

	final void shareToPlatform(int which, String shareLink) {
		if (!TextUtils.isEmpty(shareLink)) {
			Log.e("BroadcastBeginView","shareUrl = "+shareLink);
			String shareTitle;
			// An empty or whitespace-only title falls back to the user's nickname followed by
			// "正在直播"; otherwise the trimmed title is used.
			if (mTitleEditText.getText().toString().trim().isEmpty()) {
				shareTitle = DataManager.getInstance().getUser().nickname + "正在直播";
			} else {
				shareTitle = mTitleEditText.getText().toString().trim();
			}


			// Targets 0, 1 and 2 map to three ShareHelper types with the same description and
			// cover image. Target 4 copies the link to the clipboard and shows a toast. 3 and any
			// other value do nothing.
			if (which == 0) {
				ShareCallbackListener shareCallbackListener = new ShareCallbackListener(this, ShareHelper.Type.WeiXin);
				// 微信分享封面图使用默认的
				ShareHelper.share(ShareHelper.Type.WeiXin, getContext(), shareTitle, "来看直播吧", "http://share.example/img/share_icon.png", shareLink, shareCallbackListener);
			} else if (which == 1) {
				ShareCallbackListener shareCallbackListener = new ShareCallbackListener(this, ShareHelper.Type.Circle);
				// 微信分享封面图使用默认的
				ShareHelper.share(ShareHelper.Type.Circle, getContext(), shareTitle, "来看直播吧", "http://share.example/img/share_icon.png", shareLink, shareCallbackListener);
			} else if (which == 2) {
				ShareCallbackListener shareCallbackListener = new ShareCallbackListener(this, ShareHelper.Type.SinaWeibo);
				ShareHelper.share(ShareHelper.Type.SinaWeibo, getContext(), shareTitle, "来看直播吧", "http://share.example/img/share_icon.png", shareLink, shareCallbackListener);
			}else if(which == 4){
				StringUtils.copyToClipboard(getContext(), shareLink);
				Toast.makeText(getContext(),"直播链接已复制",Toast.LENGTH_SHORT).show();
			}
		} else {
			// An empty link is only logged; nothing is shared or copied.
			Logger.info("WW", "LiveView handelShareLink share url is empty!");
		}

	}
}
