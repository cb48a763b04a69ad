/*
 * Shows a user's avatar, name and a running timer, and in viewer-like modes can flip between a
 * simple card, a detail card and a tip card that holds a follow button. After inflation,
 * onFinishInflate looks up the child views and creates the StageHandler. setMode then picks which
 * layouts show, and initViewWithData fills the texts; in viewer-like modes it also starts a
 * relation check through ServerApi. Follow, unfollow and relation replies arrive as JSON strings
 * in the on...Response methods, which update mUserInfo and rewire the follow buttons. mShowStage
 * records the current card, switchToStage animates between cards, and delayed handler messages
 * drive auto-switching and re-enable the icon.
 */
package com.yy.wewatch.custom.view.publishview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode and stage constants are plain ints compared with ==, so a value outside them falls into
 * the else branches: switchToStage and getGlobalVisibleRect treat it as the simple stage, and
 * setMode only stores it.
 */
public class OwnerView extends RelativeLayout
{
    public static final int MODE_OWNER = 1;
    public static final int MODE_VIEWER = 2;
    public static final int MODE_REPLAY = 3;
    public static final int MODE_LINK_MIC = 4;
     /**
      * Length in milliseconds of both the show and the hide animation in switchToStage.
      */
     private final int ANIMATION_DURATION = 300;
    public static final int STAGE_SIMPLE = 0;
    public static final int STAGE_DETAIL = 1;
    /**
     * Each stage value selects one of three cards (simple, detail, tip), and only one card is
     * meant to be current at a time.
     */
    public static final int STAGE_TIP = 2; 
    CircleImageView mIcon = null;
    private RelativeLayout mSimpleLayout = null;
    private ImageView mImgTag = null;
    private RelativeLayout mDetailLayout = null;
    private RelativeLayout mDetailChildLayout = null;
    private TextView mSimpleNameTextView = null;
    private TextView mDetailNameTextView = null;
    private TextView mDetailSignatureTextView = null;
    TextView mFansCountTextView = null;
    private TextView mHeartsCountTextView = null;
    private TextView mVideosCountTextView = null;
    TextView mAddFocusTextView = null;    
    private RelativeLayout mTipLayout = null;
    private RelativeLayout mTipChildLayout = null;
    TextView mTip1 = null;
    TextView mTip2 = null;
    TextView mTipAddFocus = null;
    private RelativeLayout mOwnerLayout = null;
    private RelativeLayout mOwnerChildLayout = null;
    private TextView mOwnerTextView = null;
    Chronometer mChronometer = null;
    /**
     * Starts at STAGE_SIMPLE. switchToStage reads it to find the view to hide, and
     * getGlobalVisibleRect reads it to size the reported rect.
     */
    int mShowStage = 0;
    /**
     * While true, switchToStage returns at once, so a second switch cannot start in the middle of
     * an animation.
     */
    boolean mIsAnimating = false;
    UserInfo mUserInfo = null;
    /**
     * Cleared by stopAutoSwitch and set by startAutoSwitch; onRelationsResponse reschedules
     * switching only while it is true.
     */
    boolean mAutoSwitch = true;
    /**
     * Defaults to viewer. initViewWithData branches on it, so setMode should be called before data
     * is set.
     */
    int mMode = MODE_VIEWER;
    /**
     * Reset by initViewWithData; when true, the next relation update shows the tip card with a
     * follow or unfollow confirmation.
     */
    boolean clicked = false;
    /**
     * Each listener is created per instance and bound to this view.
     */
    private OnClickListener mOnClickListener = new IconClickListener(this);
    private Chronometer.OnChronometerTickListener mOnChronometerTickListener = new VideoTimeTickListener(this);
    /**
     * Null until onFinishInflate, which is why startAutoSwitch and stopAutoSwitch check it.
     */
    StageHandler mHandler = null;
    OnClickListener mFocusClickListener = new OwnerOperateClickListener(this);
    /**
     * The follow buttons carry mFocusClickListener when relation is not 1, and
     * mUnFocusClickListener when relation is 1.
     */
    OnClickListener mUnFocusClickListener = new OwnerClickListener(this); 
    /**
     * Null until setIOwnerOperateCallback is called.
     */
    OwnerOperateCallback mOwnerOperateCallback =null;


    
    /**
     * The constructors only forward to RelativeLayout; every child lookup waits for
     * onFinishInflate, so no view field is usable before inflation completes.
     */
    public OwnerView(Context context){
        super(context);
    }
    
    public OwnerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public OwnerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    
    /**
     * RoundRectShape reads the radii as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the right-hand corners are rounded and the left edge stays square. For
     * example, radius 8 gives {0,0,8,8,8,8,0,0}.
     */
    static ShapeDrawable createRoundedDrawable(int radius, int color) {
        float[] radii = {
                0, 0,
                radius, radius, radius, radius, 
                0, 0,
        };
        
        // Create the rounded corners shape
        RoundRectShape rrs = new RoundRectShape(radii, null, null);
        // Create the background based on the shape
        ShapeDrawable bd = new ShapeDrawable(rrs);
        // Set the background color
        bd.getPaint().setColor(color);
        // Set the background style
        bd.getPaint().setStyle(Paint.Style.FILL);
        return bd;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
       
        // The handler is created before the views are filled, so delayed stage and icon messages
        // can be posted once data arrives.
        mHandler = new StageHandler(this, this);
        
        int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.corner_radius);
        // This is an ARGB colour with alpha 0xbb, so the name pill and the follow buttons are
        // partly see-through.
        int backgroundColor = 0xbb48a3c2;
        mIcon = (CircleImageView) findViewById(R.id.user_icon);
        mSimpleLayout = (RelativeLayout) findViewById(R.id.simple_layout);
        mImgTag = (ImageView) findViewById(R.id.tag);
        mSimpleNameTextView = (TextView) findViewById(R.id.name);
        // The name label uses half the corner radius of the follow buttons.
        mSimpleNameTextView.setBackgroundDrawable(createRoundedDrawable(cornerRadius / 2, backgroundColor));
        mDetailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
        mDetailChildLayout = (RelativeLayout) findViewById(R.id.detail_child_layout);
        mDetailChildLayout.setBackgroundColor(0xbb000000);
        mDetailNameTextView = (TextView) findViewById(R.id.name_dtl);
        mDetailSignatureTextView = (TextView) findViewById(R.id.signature);
        mFansCountTextView = (TextView) findViewById(R.id.fans_count);
        mHeartsCountTextView = (TextView) findViewById(R.id.hearts_count);
        mVideosCountTextView = (TextView) findViewById(R.id.videos_count);
        mAddFocusTextView = (TextView) findViewById(R.id.add_focus);
        mAddFocusTextView.setBackgroundDrawable(createRoundedDrawable(cornerRadius, backgroundColor));
        
        // The detail, tip and owner layouts start hidden; setMode and switchToStage reveal them
        // later.
        mDetailLayout.setVisibility(View.GONE);
        
        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        mTipChildLayout = (RelativeLayout) findViewById(R.id.tip_child_layout);
        mTipChildLayout.setBackgroundColor(0xbb000000);
        mTip1 = (TextView) findViewById(R.id.tip1);
        mTip2 = (TextView) findViewById(R.id.tip2);
        mTipAddFocus = (TextView) findViewById(R.id.tip_add_focus);
        // The tip follow button starts orange; onRelationsResponse recolours it once the relation
        // is known.
        mTipAddFocus.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbbff9900));
        
        
        mTipLayout.setVisibility(View.GONE);
        mOwnerLayout = (RelativeLayout)findViewById(R.id.owner_layout);
        mOwnerChildLayout = (RelativeLayout)findViewById(R.id.owner_child_layout);
        mOwnerChildLayout.setBackgroundDrawable(createRoundedDrawable(cornerRadius / 2, backgroundColor));
        mOwnerLayout.setVisibility(View.GONE);
       
        mOwnerTextView = (TextView)findViewById(R.id.owner_textview);

       
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        
        // A click on the icon starts the card interaction; initViewWithData disables it when the
        // shown user is the logged-in user.
        mIcon.setOnClickListener(mOnClickListener);
    }
  
 
    
    /**
     * The base is set in milliseconds, so baseSecond 90 becomes 90000. The tick listener is
     * attached again on each start.
     */
    public void startChronometer(int baseSecond) {
        mChronometer.setBase(baseSecond * 1000L);
        mChronometer.setOnChronometerTickListener(mOnChronometerTickListener);
        mChronometer.start();
    }
    /**
     * Stops ticking and returns System.currentTimeMillis minus the base; it returns 0 when no
     * chronometer was found.
     */
    public long stopChronometer(){
    
        long runtime = 0;
        
        if(null != mChronometer){
            mChronometer.stop();
            runtime = System.currentTimeMillis()  - mChronometer.getBase();
       }

       return runtime;
    }
    
    /**
     * Returns the same elapsed value as stopChronometer without stopping it, and 0 when the
     * chronometer is null.
     */
    public long getChronometerRunningTime(){
        if( null == mChronometer ){
            return 0;
        }

        return System.currentTimeMillis()  - mChronometer.getBase();
    }
    
    /**
     * Any value other than VISIBLE, including GONE, becomes INVISIBLE, so the chronometer keeps
     * its layout space and sibling views don't shift.
     */
    public void setChronometerVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mChronometer.setVisibility(visibility);
        } else {
            mChronometer.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Applies the same VISIBLE/INVISIBLE mapping to the tag image.
     */
    public void setTagVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mImgTag.setVisibility(visibility);
        } else {
            mImgTag.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Package-level twin of getChronometerRunningTime, with the same null handling.
     */
    long getElapsedTime(){
        
         if( null == mChronometer ){
                return 0;
         }
        
         return System.currentTimeMillis()  - mChronometer.getBase();
            
    }
    /**
     * The field is stored before the null check, so passing null clears mUserInfo and leaves the
     * old texts on screen.
     */
    public void initViewWithData(UserInfo userInfo) {
        mUserInfo = userInfo;
        if( null == userInfo){
            return;
        }
   
        // Resetting clicked for a new user keeps an earlier click from opening the tip card on the
        // next relation reply.
        clicked = false;
        
      
        ImageLoader.getInstance().display(mIcon, userInfo.avatar, R.drawable.default_head_light);
        String showName = "";
        // The name falls back to username when nickname is null or empty; for example, nickname ""
        // and username "abc" shows "abc".
        if (TextUtils.isEmpty(userInfo.nickname)) {
            showName = userInfo.username; 
        } else {
        	showName = userInfo.nickname;
        }
        
        // Viewer, replay and link-mic modes fill the simple and detail cards and request the
        // follow relation, while owner mode only needs the owner label.
        if (mMode==MODE_REPLAY || mMode==MODE_VIEWER || mMode==MODE_LINK_MIC) {
            mSimpleNameTextView.setText(showName);
            mDetailNameTextView.setText(showName);
            if (TextUtils.isEmpty(userInfo.signature)) {
                mDetailSignatureTextView.setText("");
            } else {
                mDetailSignatureTextView.setText(userInfo.signature);
            }
            mFansCountTextView.setText("" + userInfo.followersCount);
            // Hearts go through formatCount for the short k/w forms, while fans and videos are
            // shown raw.
            mHeartsCountTextView.setText("" + formatCount(userInfo.favoriteCount));
            mVideosCountTextView.setText("" + userInfo.liveCount);
            // Needs mUserInfo set above; onRelationsResponse is the method that applies a relation
            // reply to the buttons.
            refreshUserInfo();
        } else {
            mOwnerTextView.setText(showName);
        }
        
        // The icon is made unclickable when the shown uid matches the logged-in user id from
        // DataManager.
        if (userInfo.uid == DataManager.getInstance().getUserId()) {
            mIcon.setClickable(false);
        }

    }
    
    /**
     * Returns without scheduling when there is no user, when onFinishInflate hasn't run yet, or
     * when relation is 1. Otherwise it asks the handler to switch to stage 1 after 15000 ms.
     */
    public void startAutoSwitch() {
        if (mUserInfo == null|| mUserInfo.relation == 1 || mHandler==null) {
            return;
        }
        
        mAutoSwitch = true;
        mHandler.sendEmptyMessageDelayed(StageHandler.MSG_SWITCH_TO_STAGE1, 15000);
    }
    
    /**
     * Removes all three kinds of pending message, including a queued MSG_ENABLE_ICON, and clears
     * mAutoSwitch so onRelationsResponse won't reschedule.
     */
    public void stopAutoSwitch() {
        if (mHandler!=null) {
            mAutoSwitch = false;
            mHandler.removeMessages(StageHandler.MSG_SWITCH_TO_STAGE1);
            mHandler.removeMessages(StageHandler.MSG_SWITCH_TO_STAGE0);
            mHandler.removeMessages(StageHandler.MSG_ENABLE_ICON);
        }
    }

    /**
     * Only stores the mode and toggles layouts. Texts are written by initViewWithData, which reads
     * mMode, so call this first. A value outside the four modes changes only mMode.
     */
    public void setMode(int mode) {
    	mMode = mode;
        // Owner mode shows only the owner layout; viewer, replay and link-mic modes show the
        // simple layout, each with its own tag image.
        if (mMode == MODE_OWNER) {
            mSimpleLayout.setVisibility(View.GONE);
            mDetailLayout.setVisibility(View.GONE);
            mTipLayout.setVisibility(View.GONE);
            mImgTag.setImageResource(R.drawable.owner_video_tag);
            mOwnerLayout.setVisibility(View.VISIBLE);
            
        } else if (mMode == MODE_VIEWER) {
            mSimpleLayout.setVisibility(View.VISIBLE);
            mDetailLayout.setVisibility(View.GONE);
            mTipLayout.setVisibility(View.GONE);
            mImgTag.setImageResource(R.drawable.owner_video_tag);
            mOwnerLayout.setVisibility(View.GONE);
            
        } else if (mMode == MODE_REPLAY) {
            mSimpleLayout.setVisibility(View.VISIBLE);
            mDetailLayout.setVisibility(View.GONE);
            mTipLayout.setVisibility(View.GONE);
            mOwnerLayout.setVisibility(View.GONE);
            mImgTag.setImageResource(R.drawable.replay_video_tag);
            // Replay is the only mode that touches the chronometer here; a later switch to another
            // mode leaves it GONE until setChronometerVisibility is called.
            mChronometer.setVisibility(View.GONE);
            
        } else if (mMode == MODE_LINK_MIC) {
            mSimpleLayout.setVisibility(View.VISIBLE);
            mDetailLayout.setVisibility(View.GONE);
            mTipLayout.setVisibility(View.GONE);
            mImgTag.setImageResource(R.drawable.video_tag_link_mic);
            mOwnerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps the parent's left, top and right but cuts the height to the measured height of the
     * current stage's layout. For example, a top of 100 and a 240 px detail card give a bottom of
     * 340.
     */
    @Override
    public boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
        boolean retValue = super.getGlobalVisibleRect(r, globalOffset);
        
        // When the view is not visible at all, r is left exactly as the parent set it.
        if (retValue) {
            int bottom = 0;
            if (mShowStage == STAGE_DETAIL) {
                bottom = mDetailLayout.getMeasuredHeight();
            } else if (mShowStage == STAGE_TIP) {
                bottom = mTipLayout.getMeasuredHeight();
            } else {
                bottom = mSimpleLayout.getMeasuredHeight();
            }
            
            r.set(r.left, r.top, r.right, r.top + bottom);
        }
        
        return retValue;
    }

    /**
     * Returns at once if the view is already on that stage or an animation is marked running.
     */
    public void switchToStage(int stageId) {
    	
        if (mShowStage == stageId || mIsAnimating) {
            return;
        }
        
        View hideView = null;
         
        // Any stage value other than tip or detail maps to the simple layout, for both the hidden
        // and the shown view.
        if (mShowStage == STAGE_TIP) {
            hideView = mTipLayout;
        } else if (mShowStage == STAGE_DETAIL) {
            hideView = mDetailLayout;  
        } else {
            hideView = mSimpleLayout;
        }

        View showView = null;
        if (stageId == STAGE_TIP) {
            showView = mTipLayout;
        } else if (stageId == STAGE_DETAIL) {
            showView = mDetailLayout;
        
        } else {
            showView = mSimpleLayout;
        }
        
        int duration = ANIMATION_DURATION;
        
        // The incoming card swings from 270 to 360 degrees around its left edge at half height
        // while fading in. Both children share the set's duration because of setDuration below.
        RotateAnimation rotateAnimation1 = new RotateAnimation(270, 360, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);
        AnimationSet set1 = new AnimationSet(true);
        set1.addAnimation(rotateAnimation1);
        set1.addAnimation(alphaAnimation1);
        set1.setDuration(duration);
       
        // The card is made visible before its animation starts; otherwise it would not draw while
        // animating in.
        showView.setVisibility(View.VISIBLE);
        showView.startAnimation(set1);
       
        // The outgoing card rotates from 0 to 90 degrees around the same pivot while fading out,
        // so the two cards read as one flip.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet set2 = new AnimationSet(true);
        set2.addAnimation(rotateAnimation);
        set2.addAnimation(alphaAnimation);
        set2.setDuration(duration);
        // This method neither updates mShowStage nor hides the old view itself; it hands hideView
        // and stageId to StageHideAnimationListener, which listens on the hide set.
        set2.setAnimationListener(new StageHideAnimationListener(this,hideView, stageId));
        
        hideView.startAnimation(set2);
    }

    
  
    public int getShowState() {
        return mShowStage;
    }
    

    /*detail view*/
    
    void followUser() {
        // Needs mUserInfo to be non-null. The request goes through ServerApi with an
        // OwnerLoggerInfo callback, and onFollowResponse parses that JSON reply.
        ServerApi.followUser(mUserInfo.uid, new  OwnerLoggerInfo(this));
    }
    
    void onFollowResponse(String resultBody) {
        try {   
            JSONObject resultJson = new JSONObject(resultBody);
            // optInt yields 0 when result_code is missing, so a body without it takes the success
            // branch.
            int retCode = resultJson.optInt("result_code");
            String retDesc = resultJson.optString("result_desc");
            if (retCode == 0){
                Logger.info("WW", "follow user " + mUserInfo.uid + " successfully!");
                // The local follower count is raised before the refresh, so the fans text written
                // after the relation reply includes this follow; for example, 41 becomes 42.
                mUserInfo.followersCount = mUserInfo.followersCount + 1;
                refreshUserInfo();
            } else {
                Logger.info("WW", "follow user" + mUserInfo.uid + " failed!");
                // Non-zero codes are passed to ApiErrorHandler for display, and the count stays
                // unchanged.
                ApiErrorHandler.getInstance().showError(getContext(), retCode, null);  
                    
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; counts and buttons stay as they were.
            e.printStackTrace();
            Logger.error("WW", "FollowUser responsebody json unmarshall exception " + e.toString());
        }
    }
    
    void unfollowUser() {
        // Mirror of followUser with an OwnerLoggerDebug callback; onUnfollowResponse parses its
        // reply.
        ServerApi.unfollowUser(mUserInfo.uid, new OwnerLoggerDebug(this));
    }
    
    void onUnfollowResponse(String resultBody) {
        try {
            JSONObject resultJson = new JSONObject(resultBody);
            int retCode = resultJson.optInt("result_code");
            String retDesc = resultJson.optString("result_desc");
            if(retCode == 0) {
                Logger.info("WW", "unfollow user " + mUserInfo.uid + " successfully!");
                // Lowers the local count by one, the reverse of onFollowResponse, and then
                // re-checks the relation.
                mUserInfo.followersCount = mUserInfo.followersCount - 1;
                refreshUserInfo();
            } else {
                Logger.info("WW", "unfollow user" + mUserInfo.uid + " failed! due to " + retDesc);
                ApiErrorHandler.getInstance().showError(getContext(), retCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("WW", "unFollowUser responsebody json unmarshall exception " + e.toString());
        }
    }
    
     /**
      * Asks for the relation to a single user by wrapping its uid in a one-element list; requires
      * mUserInfo to be non-null.
      */
     final void refreshUserInfo() {
        ArrayList<Long> UserIDList = new ArrayList<Long>();
        UserIDList.add(Long.valueOf(mUserInfo.uid));
        ServerApi.checkRelations(UserIDList, new OwnerLoggerError(this));
    }
    
    /**
     * On success it stores the decoded relation, may restart auto-switching, rewires both follow
     * buttons and rewrites the fans count.
     */
    void onRelationsResponse(String resultBody) {
    	
        try {
            JSONObject resultJson = new JSONObject(resultBody);
            int retCode = resultJson.optInt("result_code");
            String retDesc = resultJson.optString("result_desc");
            if (retCode == 0) {
                Logger.info("WW", "check relations success");
                // relations is a nested JSON object; optString returns its text, and
                // parseRelations parses it again, keyed by uid.
                String relations = resultJson.optString("relations");
                mUserInfo.relation = parseRelations(relations);
                if (mMode == MODE_VIEWER || mMode==MODE_LINK_MIC ) {
                    
                	// Restarts only while auto-switching is on; startAutoSwitch itself also skips
                	// relation 1.
                	if (mAutoSwitch) {
                        startAutoSwitch();
                	}
                    
                }
                
                int cornerRadius = getResources().getDimensionPixelSize(R.dimen.corner_radius);
                
                // With relation 1, both buttons show the cancel text, an orange background and the
                // unfollow listener. Any other value gives the follow text, a blue background,
                // white text and the follow listener.
                if (mUserInfo.relation == 1) {
                    mTipAddFocus.setText(R.string.cancel_follow);
                    mTipAddFocus.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbbff9900));
                    mTipAddFocus.setOnClickListener(mUnFocusClickListener);
                    
                    mAddFocusTextView.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbbff9900));
                    mAddFocusTextView.setText(R.string.cancel_follow);
                    mAddFocusTextView.setOnClickListener(mUnFocusClickListener);
                    // After a click, auto-switching stops first, then the tip card shows a
                    // confirmation naming the user and the icon is disabled for 5000 ms.
                    // MSG_ENABLE_ICON is posted after stopAutoSwitch because stopAutoSwitch
                    // removes that message.
                    if (clicked) {
                        stopAutoSwitch();
                        switchToStage(OwnerView.STAGE_TIP);
                        String name = "";
                        if (TextUtils.isEmpty(mUserInfo.nickname)) {
                            name = mUserInfo.username;
                        } else {
                            name = mUserInfo.nickname;
                        }
                        mTip1.setText("您已关注 " +  name);
                        mTip2.setText("TA发起直播时将第一时间通知您!");
                        mIcon.setClickable(false);
                        mHandler.sendEmptyMessageDelayed(StageHandler.MSG_ENABLE_ICON, 5000);
                    }
                } else {
                    mAddFocusTextView.setTextColor(0xffffffff);
                    mAddFocusTextView.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbb48a3c2));
                    mAddFocusTextView.setText(R.string.follow);
                    mAddFocusTextView.setOnClickListener(mFocusClickListener);
                    
                    mTipAddFocus.setText(R.string.follow);
                    mTipAddFocus.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbb48a3c2));
                    mTipAddFocus.setOnClickListener(mFocusClickListener);
                    
                    if (clicked) {
                        stopAutoSwitch();
                        switchToStage(OwnerView.STAGE_TIP);
                        String name = "";
                        if (TextUtils.isEmpty(mUserInfo.nickname)) {
                            name = mUserInfo.username;
                        } else {
                            name = mUserInfo.nickname;
                        }
                        mTip1.setText("您已取消关注 " +  name);
                        mTip2.setText("TA的动态将不会再通知您!");
                        mIcon.setClickable(false);
                        mHandler.sendEmptyMessageDelayed(StageHandler.MSG_ENABLE_ICON, 5000);
                    }
                }
                
                // Written after the buttons so the count shows any +1 or -1 applied by the follow
                // replies.
                mFansCountTextView.setText("" + mUserInfo.followersCount);
                
            } else {
                // A failed check leaves the relation and the buttons as they were.
                Logger.info("WW", "check relations failed");
                ApiErrorHandler.getInstance().showError(getContext(), retCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
     /**
      * Reads the uid's integer from the relations object and keeps only the lowest set bit among
      * the first three: bit 0 gives 1, otherwise bit 1 gives 2, otherwise bit 2 gives 4. For
      * example, 6 (binary 110) gives 2, and a missing key or bad JSON gives 0.
      */
     final int parseRelations(String relations) {
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(relations);
            String key = String.valueOf(mUserInfo.uid);
            int userId = jsonObject.optInt(key, 0);
                            
            if ((userId & 0x0001) != 0) {
                value = 1;
            } else if (((userId >> 1) & 0x0001) != 0) {
                value = 2;
            } else if (((userId >> 2) & 0x0001) != 0) {
                value = 4;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return value;
    }
    
    /**
     * Performs the same button and tip update as onRelationsResponse from the relation already
     * stored in mUserInfo, without a server reply or an auto-switch restart.
     */
    private void updateFollowButtons() {
        
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.corner_radius);
        
        if (mUserInfo.relation == 1) {
            mTipAddFocus.setText(R.string.cancel_follow);
            mTipAddFocus.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbbff9900));
            mTipAddFocus.setOnClickListener(mUnFocusClickListener);
            
            mAddFocusTextView.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbbff9900));
            mAddFocusTextView.setText(R.string.cancel_follow);
            mAddFocusTextView.setOnClickListener(mUnFocusClickListener);
            if (clicked) {
                stopAutoSwitch();
                switchToStage(OwnerView.STAGE_TIP);
                String name = "";
                if (TextUtils.isEmpty(mUserInfo.nickname)) {
                    name = mUserInfo.username;
                } else {
                    name = mUserInfo.nickname;
                }
                mTip1.setText("您已关注 " +  name);
                mTip2.setText("TA发起直播时将第一时间通知您!");
                mIcon.setClickable(false);
                mHandler.sendEmptyMessageDelayed(StageHandler.MSG_ENABLE_ICON, 5000);
            }
        } else {
            mAddFocusTextView.setTextColor(0xffffffff);
            mAddFocusTextView.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbb48a3c2));
            mAddFocusTextView.setText(R.string.follow);
            mAddFocusTextView.setOnClickListener(mFocusClickListener);
            
            mTipAddFocus.setText(R.string.follow);
            mTipAddFocus.setBackgroundDrawable(createRoundedDrawable(cornerRadius, 0xbb48a3c2));
            mTipAddFocus.setOnClickListener(mFocusClickListener);
            
            if (clicked) {
                stopAutoSwitch();
                switchToStage(OwnerView.STAGE_TIP);
                String name = "";
                if (TextUtils.isEmpty(mUserInfo.nickname)) {
                    name = mUserInfo.username;
                } else {
                    name = mUserInfo.nickname;
                }
                mTip1.setText("您已取消关注 " +  name);
                mTip2.setText("TA的动态将不会再通知您!");
                mIcon.setClickable(false);
                mHandler.sendEmptyMessageDelayed(StageHandler.MSG_ENABLE_ICON, 5000);
            }
        }
        mFansCountTextView.setText("" + mUserInfo.followersCount);
    }

    /**
     * Shortens a count with one truncated decimal: 1500 gives "1.5k", and 12345 gives "1.2w"
     * (12345/10000 = 1, 2345/1000 = 2). Values above 990000 become "99w+", while 990000 itself
     * shows "99.0w". Values under 1000, including negatives, print as they are.
     */
    private static String formatCount(int heartCount) {
        if (heartCount > 990000) {
            return "99w+";
        } else if (heartCount >= 10000) {
            int firstNum = heartCount / 10000;
            
            int secondNum = heartCount % 10000 / 1000;
            
            return firstNum + "." + secondNum + "w";
        } else if (heartCount >= 1000) {
            int firstNum = heartCount / 1000;
            int secondNum = heartCount % 1000 / 100;
            return firstNum + "." + secondNum + "k";
        }
        
        return "" + heartCount;
    }
    

    /**
     * Replaces any earlier callback, and a null argument is stored as given.
     */
    public void setIOwnerOperateCallback(OwnerOperateCallback mOwnerOperateCallback) {
        this.mOwnerOperateCallback = mOwnerOperateCallback;
    }

}
