/*
 * Renders one prediction (notice) row in a list and lets its owner edit, delete or start the
 * broadcast, while other users can subscribe or unsubscribe. showAdvanceNotice binds a
 * PredictionInfo, picks the owner or visitor layout by comparing the owner uid with the logged-in
 * user, and restarts a per-row countdown to the start time. Click handling is delegated to a
 * listener object that calls back into the package-private methods here, and server requests go
 * through ServerApi with callbacks built around the shared PredictionManager. Unsaved edit state
 * is kept on the PredictionInfo itself (editing flag and temp fields), so it survives when the row
 * is rebound to the same data.
 */
package com.yy.wewatch.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.AdvanceNoticeActivity;
import com.yy.wewatch.activity.NewPublishActivity;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.live.PredictionDetailCallback;
import com.yy.wewatch.custom.live.PredictionManager;
import com.yy.wewatch.custom.live.RecordLoadCallback;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.PredictionInfo;
import com.yy.wewatch.login.FileUtil;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.LoginDialogHelper;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.ImageCodec;

public class AdvanceNoticeItemView extends RelativeLayout
{
    /**
     * Message codes in the 2001–2004 range, exposed publicly so other classes can refer to the
     * same values.
     */
    public static final int MSG_REFRESH_UI = 2001;
    public static final int MSG_COUNTER_TIME_UP = 2002;
    public static final int MSG_COUNTER_3_MIN = 2003;
    public static final int MSG_CHANGE_SHARE_STATE = 2004;
    /**
     * Shared list controller; passed into every request callback and used to delete predictions,
     * so all rows report to the same manager.
     */
    PredictionManager mAdvanceNoticeController = null;
    PredictionInfo mPredictionInfo;
    AdvanceNoticeHandler mHandler;
    Activity mActivity;
    Dialog mDeleteDialog;
    UserInfoDialog mUserInfoDialog;
    /**
     * Stays -1 until showAdvanceNotice binds a list position.
     */
    int mPosition = -1;
    private AdvanceNoticeCountDownTimer mAdvanceNoticeCounter;
    public PredictionInfo getmPredictionInfo() {
        return mPredictionInfo;
    }

    /**
     * Display modes applied by setState; they only switch visibilities and are not stored in a
     * field.
     */
    private final int STATE_NORMAL = 0;
    private final int STATE_SELF = 1;
    private final int STATE_EDIT = 2;
    private final int STATE_PLAY = 3;
    
    private TextWatcher mTextWatcher = new EditTitleWatcher(this);
    
    private OnClickListener onClickListener = new AdvanceNoticeClickListener(this);
    
    
    /**
     * UI
     */
    private ImageView mImageViewFollow;
    
    private TextView mTextViewFollow;
    private TextView mTextViewFollowTxt;
    private RelativeLayout mRelativeLayoutNormal;
    private RelativeLayout mRelativeLayoutEdit;
    private XCRoundRectImageView mImageViewTrailerImg;
    RelativeLayout mRelativeLayoutFollow;
    ImageView mImageViewDelete;
    ImageView mImageViewEdit;
    TextView mTextViewTime;
    TextView mTextViewName;
    private TextView mTextViewTitle;
    Button mPlayBtn;
    ImageView mImageViewSubmit;
    ReleaseView mReleaseView;
    EditText mEditTextTitle;
    
    public static final int INPUT_LIMIT_TITLE = 50;
    
    /**
     * The layout is inflated into this view before initViews runs, so every findViewById lookup
     * there depends on this order.
     */
    public AdvanceNoticeItemView(Activity context, PredictionManager controller) {
        super(context);
        mActivity = context;
        this.mAdvanceNoticeController = controller;
        // The handler receives this view as its two constructor arguments.
        mHandler = new AdvanceNoticeHandler(this, this);
        context.getLayoutInflater().inflate(R.layout.advance_notice_item, this);
        this.initViews();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the countdown once the row leaves the window, so a detached row
        // does not keep running its timer.
        super.onDetachedFromWindow();
        if(mAdvanceNoticeCounter != null) {
            mAdvanceNoticeCounter.cancel();
        }
    }

    /**
     * Each clickable child shares the single onClickListener, which tells the children apart; the
     * follow icon, title and count views receive no listener of their own.
     */
    private void initViews() {
        mImageViewTrailerImg = (XCRoundRectImageView) findViewById(R.id.advance_notice_trailer_img_img);
        
        mImageViewDelete = (ImageView) findViewById(R.id.advance_notice_item_delete);
        mImageViewDelete.setOnClickListener(onClickListener);
        
        mImageViewEdit = (ImageView) findViewById(R.id.advance_notice_item_edit);
        mImageViewEdit.setOnClickListener(onClickListener);
        
        mImageViewFollow = (ImageView) findViewById(R.id.advance_notice_item_follow_img);
        
        mImageViewSubmit = (ImageView) findViewById(R.id.advance_notice_item_edit_submit);
        mImageViewSubmit.setOnClickListener(onClickListener);
        
        mTextViewTime = (TextView) findViewById(R.id.advance_notice_item_time);
        mTextViewName = (TextView) findViewById(R.id.advance_notice_item_name);
        mTextViewName.setOnClickListener(onClickListener);
        
        mTextViewTitle = (TextView) findViewById(R.id.advance_notice_item_title);
        
        mTextViewFollow = (TextView) findViewById(R.id.advance_notice_item_follow);
        
        mTextViewFollowTxt = (TextView) findViewById(R.id.advance_notice_item_follow_txt);
                
        mRelativeLayoutNormal = (RelativeLayout) findViewById(R.id.advance_notice_item_normal);
        
        mRelativeLayoutEdit = (RelativeLayout) findViewById(R.id.advance_notice_item_edit_layout);
        
        mRelativeLayoutFollow = (RelativeLayout) findViewById(R.id.advance_notice_item_follow_layout);
        mRelativeLayoutFollow.setOnClickListener(onClickListener);
        
        mPlayBtn = (Button) findViewById(R.id.advance_notice_item_play); 
        mPlayBtn.setOnClickListener(onClickListener);
        
        mEditTextTitle = (EditText) findViewById(R.id.advance_notice_item_edit_name);
        mEditTextTitle.addTextChangedListener(mTextWatcher);;
        
        mReleaseView = (ReleaseView) findViewById(R.id.advance_notice_item_release_view);
        mReleaseView.setActivity(mActivity);
    }

    /**
     * Rows can be reused for other data, so every field set here is overwritten on each bind
     * instead of assuming a fresh view.
     */
    public void showAdvanceNotice(PredictionInfo predictionInfo, int position) {
        this.mPosition = position;
        //设置索引
        mReleaseView.setmPosition(position);
        this.mPredictionInfo = predictionInfo;
        // An equal uid means the current user owns this prediction and gets the delete and edit
        // buttons.
        if(predictionInfo.owner.uid != DataManager.getInstance().getUserId()) {
            setState(STATE_NORMAL);
        } else {
            setState(STATE_SELF);
        }
        //小预告图片
        ImageLoader.getInstance().display(this.mImageViewTrailerImg, predictionInfo.poster, R.drawable.placelive);
        
        //倒计时
        int secondsTo = predictionInfo.showAt - (int)(System.currentTimeMillis() / 1000);
        // The old timer is cancelled first so a rebound row never runs two countdowns at once.
        if(mAdvanceNoticeCounter != null) {
            mAdvanceNoticeCounter.cancel();
        }
        mAdvanceNoticeCounter = new AdvanceNoticeCountDownTimer(this, secondsTo * 1000);
        mAdvanceNoticeCounter.start();
        
        //预告标题
        this.mTextViewTitle.setText(predictionInfo.title.trim());

        //主播昵称
        String name = !TextUtils.isEmpty(predictionInfo.owner.nickname) && !predictionInfo.owner.nickname.equals("null") ? predictionInfo.owner.nickname : predictionInfo.owner.username;
        // When truncateByType changes the name, "..." is appended to show it was cut; an unchanged
        // name is displayed as is.
        if(!StringUtils.truncateByType(name, 2).equals(name)) {
            String newname = StringUtils.truncateByType(name, 2); 
            if(!newname.equals(name)) {
                newname = newname + "...";
            }
            name = newname;
        }
        this.mTextViewName.setText(name);
        //关注
        if(predictionInfo.followed == 0 && predictionInfo.owner.uid != DataManager.getInstance().getUserId()) {
            this.mImageViewFollow.setImageResource(R.drawable.dubangmin_follow_pink);;
            this.mTextViewFollow.setTextColor(0xffffffff);
            this.mTextViewFollowTxt.setTextColor(0xffffffff);
            this.mTextViewFollowTxt.setText("订阅");
        } else {
            this.mImageViewFollow.setImageResource(R.drawable.dubangmin_follow_pinked);;
            this.mTextViewFollow.setTextColor(0xfffb890a);
            this.mTextViewFollowTxt.setTextColor(0xfffb890a);
            this.mTextViewFollowTxt.setText("已订");
        }
        this.mTextViewFollow.setText(String.valueOf(predictionInfo.followCount));
        //已编辑
        if(mPredictionInfo.editing) {
            enterEditMode();
            restoreTempInfo();
        }
    }
    
    /**
     * INVISIBLE keeps the hidden layout's space, so rows keep their height when switching modes.
     * STATE_EDIT swaps only the two layouts and leaves the delete, edit and play buttons as the
     * previous state set them.
     */
    final void setState(int state) {
        switch(state) {
        case STATE_NORMAL: //非本人
            this.mRelativeLayoutEdit.setVisibility(View.INVISIBLE);
            this.mRelativeLayoutNormal.setVisibility(View.VISIBLE);
            this.mImageViewDelete.setVisibility(View.GONE);
            this.mImageViewEdit.setVisibility(View.GONE);
            this.mPlayBtn.setVisibility(View.GONE);
            break;
        case STATE_SELF:   //自己
            this.mRelativeLayoutEdit.setVisibility(View.INVISIBLE);
            this.mRelativeLayoutNormal.setVisibility(View.VISIBLE);
            this.mImageViewDelete.setVisibility(View.VISIBLE);
            this.mImageViewEdit.setVisibility(View.VISIBLE);
            this.mPlayBtn.setVisibility(View.GONE);
            break;
        case STATE_EDIT:  //编辑
            this.mRelativeLayoutNormal.setVisibility(View.INVISIBLE);
            this.mRelativeLayoutEdit.setVisibility(View.VISIBLE);
            break;
        case STATE_PLAY:  //开播
            this.mRelativeLayoutEdit.setVisibility(View.INVISIBLE);
            this.mRelativeLayoutNormal.setVisibility(View.VISIBLE);
            this.mImageViewDelete.setVisibility(View.VISIBLE);
            this.mImageViewEdit.setVisibility(View.VISIBLE);
            this.mPlayBtn.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        };
    }
    
    
    /**
     * 截图刷新
     */
    public void updateReleaseViewImg(String picpath) {
        // Forwards a newly chosen cover image path to the release view.
        this.mReleaseView.setPicPath(picpath);
    }
    
    /**
     * 显示删除对话框
     */
    void showDeleteDialog() {
        // The dialog and its two listeners are built once and reused; every call shows it and
        // reports a delete-button click.
        if(mDeleteDialog == null) {
            mDeleteDialog = new Dialog(mActivity, R.style.ThemeDialogSlideInBottom);
            mDeleteDialog.setContentView(R.layout.dialog_common_confirm);
            ((TextView)mDeleteDialog.findViewById(R.id.dialog_common_confirm_msg)).setText(R.string.advance_notice_del_prompt);
            TextView cancelTxt = (TextView)mDeleteDialog.findViewById(R.id.dialog_common_confirm_cancel); 
            TextView confirmTxt = (TextView)mDeleteDialog.findViewById(R.id.dialog_common_confirm_confirm); 
            
            cancelTxt.setOnClickListener(new AdvanceNoticeDeleteCancelListener(this));
            confirmTxt.setOnClickListener(new AdvanceNoticeConfirmClickListener(this));
        }
        mDeleteDialog.show();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_DeleteBtn_Click, null);
    }

   
    /**
     * 进入编辑
     */
    final void enterEditMode() {
        // A null poster leaves the release view's image untouched.
        setState(STATE_EDIT);
        if(mPredictionInfo.poster != null) {
            mReleaseView.showPic(mPredictionInfo.poster);
        }
        this.mEditTextTitle.setText(mPredictionInfo.title.trim());
        this.mReleaseView.setTime(mPredictionInfo.showAt);
        // Setting editing makes a later showAdvanceNotice on this data re-enter edit mode.
        mPredictionInfo.editing = true;
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_EditBtn_Click, null);
    }

    /**
     * 关注点击事件
     */
    void onFollowClick() {
       // Anonymous users only get the login dialog and no click is reported.
       if(WeWatchApplication.getInstance().getAnonymous()) {
           LoginDialogHelper.showLoginDialog(getContext());
       } else {
           // The owner cannot subscribe to their own prediction: no request is sent, but the click
           // is still reported.
           if(mPredictionInfo.owner.uid != DataManager.getInstance().getUserId()) {
               // followed == 0 means not subscribed yet, so a click subscribes; any other value
               // unsubscribes.
               boolean follows = mPredictionInfo.followed == 0 ? true : false;
               int pid = mPredictionInfo.pid;
               //回调类型：3订阅，4取消订阅
               RecordLoadCallback callback = new RecordLoadCallback(mAdvanceNoticeController, follows ? 3 : 4);
               RequestParams params = new RequestParams();
               // The cached account is sent as the request ticket, together with the prediction
               // id.
               params.put("ticket", DataManager.getInstance().getCachedAccount());
               params.put("pid", "" + pid);
               String url;
               if(follows) {
                   ApiConfig.getInstance();
                   url = ApiConfig.getUrl("/prediction/follow");
               } else {
                   ApiConfig.getInstance();
                   url = ApiConfig.getUrl("/prediction/unfollow");
               }
               ServerApi.post(url, params, callback);
           }
           HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_FollowBtn_Click, null);
       }
        
    }

    /**
     * 开播
     */
    void onPlayClick() {
        // The publish screen receives the prediction's title and pid, then the controller removes
        // this prediction from the list right after the activity is started.
        Intent intent = new Intent(getContext(), NewPublishActivity.class);
        intent.putExtra("broadcast_title", mPredictionInfo.title);
        intent.putExtra("pid", mPredictionInfo.pid);
        getContext().startActivity(intent);
        mAdvanceNoticeController.deletePrediction(mPredictionInfo.pid, false);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PlayBtn_Click, null);
    }
    
    /**
     * 显示用户信息
     */
    void showUserInfo() {
        // The dialog is created with the first owner; later calls reuse it and only swap in the
        // current row's owner.
        if (mUserInfoDialog == null) {
            mUserInfoDialog = new UserInfoDialog(mActivity,R.style.ThemeDialogSlideInBottom,mPredictionInfo.owner);
            mUserInfoDialog.setContentView(R.layout.common_user_info_dialog);
        }else
        {
            mUserInfoDialog.setUserInfo(mPredictionInfo.owner);
        }
        mUserInfoDialog.show();
    }


    /**
     * 编辑提交
     */
    void publishPrediction() {
        //隐藏软键盘
        SoftInputHelper.hideKeyboard(mActivity);
        //标题
        String title = this.mEditTextTitle.getText().toString();
        //提交时间
        int start_time = this.mReleaseView.getTime();
        //封面截图
        String posterPath = this.mReleaseView.getPicPath();
        //回调
        PredictionDetailCallback callback = new PredictionDetailCallback(mAdvanceNoticeController);
        //接口请求
        RequestParams params = new RequestParams();
        // All values go as form strings; start_time comes from the release view in the same units
        // that setTime received.
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("start_time", String.valueOf(start_time));
        params.put("title", title);
        params.put("pid", "" + mPredictionInfo.pid);
        // A poster is uploaded only when the release view holds a picture path; the image is
        // compressed first and named "prediction." plus the original extension, with an image/png
        // content type in every case.
        if(!TextUtils.isEmpty(posterPath)) {
            String fileName = "prediction." + FileUtil.fileExtension(posterPath);
            ImageCodec.getInstance();
            params.putFile("poster", ImageCodec.compressImage(posterPath), fileName, "image/png");
        }
        // Multipart form data is needed because the request can carry the poster file.
        params.contentType = "multipart/form-data";
        ApiConfig.getInstance();
        ServerApi.post(ApiConfig.getUrl("/prediction/update"), params, callback);
        // Editing is cleared as soon as the request is sent, without waiting for the server reply,
        // so a rebind right after submitting shows normal mode.
        mPredictionInfo.editing = false;
        // This cast requires the hosting activity to be an AdvanceNoticeActivity. A non-zero
        // notice type is reported with the "my notices" label and zero with the "everyone's
        // notices" label.
        if(((AdvanceNoticeActivity)mActivity).getNoticeType() != 0) {
            //我预告报名
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishBtn_Click, ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_EDIT);
        } else {
            //大家预告
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishBtn_Click, ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PUBLIC_EDIT);
        }
    }
    
    /**
     * 保存编辑信息
     */
    public void saveTempInfo() {
        //标题
        mPredictionInfo.tempTitle = this.mEditTextTitle.getText().toString();
        //提交时间
        mPredictionInfo.tempTime = this.mReleaseView.getTime();
        //封面截图
        mPredictionInfo.tempPicPath = this.mReleaseView.getPicPath();
    }
    
    /**
     * 恢复编辑信息
     */
    public void restoreTempInfo() {
        //标题
        this.mEditTextTitle.setText(mPredictionInfo.tempTitle);
        //提交时间
        this.mReleaseView.setTime(mPredictionInfo.tempTime);
        //封面截图
        if(mPredictionInfo.tempPicPath != null) {
            // A null temp path keeps whatever picture enterEditMode already showed.
            this.mReleaseView.showPic(mPredictionInfo.tempPicPath);
        }
    }
    
    /**
     * 删除预告
     */
    private void dismissPrediction() {
        // Passes the same false flag as onPlayClick when asking the controller to delete this
        // prediction.
        mAdvanceNoticeController.deletePrediction(mPredictionInfo.pid, false);
    }

    /**
     * 修改对应的item中倒计时
     * @param time3Min
     */
    private void startCounter(int time3Min) {
        // Takes seconds and converts them to milliseconds for the timer; for example 180 gives
        // 180,000 ms, and any running timer is cancelled first.
        if(mAdvanceNoticeCounter != null) {
            mAdvanceNoticeCounter.cancel();
        }
        mAdvanceNoticeCounter = new AdvanceNoticeCountDownTimer(this, time3Min * 1000);
        mAdvanceNoticeCounter.start();
    }
}
