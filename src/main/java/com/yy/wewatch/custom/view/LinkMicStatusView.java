/*
 * Shows the mic-linking status overlay, which is either a notify panel with a question text and
 * cancel/confirm buttons or a single rounded status line. changeState records the state, picks the
 * message and display mode for showStatus, and for timed states posts the same state back through
 * postStateDelayed after 2 or 10 seconds. showStatus toggles which part is visible and, when a
 * part newly appears, scales and fades the whole view in from its top-left corner; hideStatus runs
 * the reverse animation. Clicks on the two buttons go to StatusClickListener, and animation
 * callbacks go to StatusShowListener and StatusHideListener.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;

public class LinkMicStatusView extends RelativeLayout {
    private RelativeLayout mRlLinkmicTipBg;
    RelativeLayout mRlLinkmicNotify;
    TextView mTvLinkmicStatus;
    private TextView mTvLinkmicTip;
    TextView mTvLinkmicTipCancel;
    TextView mTvLinkmicTipConfrim;

    /**
     * Duration in ms of both the show and the hide animation sets.
     */
    private final int ANIMATION_DURATION = 300;
    /**
     * Delays in ms before a timed state is posted back: 10 s for CONFIRM_NEW, CANCEL_NEW and
     * OTHER_GETTING_MIC, and 2 s for the other timed states.
     */
    private final int HIDE_TIP_WAIT_TIME_LONG = 10000;
    private final int HIDE_TIP_WAIT_TIME_SHORT = 2000;
    /**
     * Display modes for showStatus: MSG uses the notify panel, TIP uses the status line, and
     * MSG_TO_TIP switches from the panel to the line without animating.
     */
    private static final int MODE_MSG = 1;
    private static final int MODE_TIP = 2;
    private static final int MODE_MSG_TO_TIP = 3;

    /**
     * Coin count inserted into the STATE_SHOW_NEW question; set it with setmKCoinNum before
     * entering that state.
     */
    private int mKCoinNum = 0;
    /**
     * Last value given to changeState, and 0 until the first call.
     */
    int mCurrentState = 0;

    /**
     * State codes accepted by changeState. HIDE_NEW and HIDE_TIP only hide, and every other code
     * shows a text.
     */
    public static final int STATE_SHOW_NEW = 1;
    public static final int STATE_HIDE_NEW = 2;
    public static final int STATE_CONFIRM_NEW = 3;

    public static final int STATE_CANCEL_NEW = 4;
    public static final int STATE_GET_MIC_SUCCESS = 5;
    public static final int STATE_GET_MIC_FAILURE = 6;
    public static final int STATE_OTHER_GETTING_MIC = 7;
    public static final int STATE_OTHER_LINKING_MIC = 8;
    public static final int STATE_OTHER_LINKING_MIC_SUCCESS = 9;

    public static final int STATE_DROP_MIC = 10;
    public static final int STATE_CLOSE_MIC = 11;
    public static final int STATE_HIDE_TIP = 12;

    LinkMicStatusListener mLinkMicStatusListener = null;

    public LinkMicStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinkMicStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMicStatusView(Context context) {
        super(context);
    }


    /**
     * The array holds eight radii, an x/y pair per corner in the order top-left, top-right,
     * bottom-right, bottom-left, as RoundRectShape expects. There is no inset, so the whole shape
     * is filled with one fixed opaque colour.
     */
    private static ShapeDrawable createRoundedBackground(float[] roundArray) {

        RoundRectShape rr = new RoundRectShape(roundArray, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);

        //设置颜色
        drawable.getPaint().setColor(0xffea5d49);
        //设置风格
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The corner radius is half the menu item height; for example, 40 px gives 20 px on every
        // corner of the status line.
        final int roundDelta = getContext().getResources().getDimensionPixelSize(R.dimen.live_menu_item_height);
        final int corner = roundDelta / 2;
        mTvLinkmicTip = (TextView) findViewById(R.id.tv_linkmic_tip);
        mTvLinkmicStatus = (TextView) findViewById(R.id.tv_linkmic_status);
        float[] outerR = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
        mTvLinkmicStatus.setBackgroundDrawable(createRoundedBackground(outerR));

        mTvLinkmicTipCancel = (TextView) findViewById(R.id.tv_linkmic_tip_cancel);
        // mOnClickListener is declared further down, but field initializers run in the
        // constructor, before onFinishInflate, so it is already set here.
        mTvLinkmicTipCancel.setOnClickListener(mOnClickListener);
        mTvLinkmicTipConfrim = (TextView) findViewById(R.id.tv_linkmic_tip_confirm);
        mTvLinkmicTipConfrim.setOnClickListener(mOnClickListener);
        mRlLinkmicTipBg = (RelativeLayout) findViewById(R.id.rl_linkmic_tip);
        // Only the two right-hand corners are rounded, using the full height dimension as radius;
        // the left corners stay square.
        float[] innerR = new float[]{0, 0, roundDelta, roundDelta, roundDelta, roundDelta, 0, 0};
        mRlLinkmicTipBg.setBackgroundDrawable(createRoundedBackground(innerR));
        mRlLinkmicNotify = (RelativeLayout) findViewById(R.id.rl_linkmic_notify);

    }

    private OnClickListener mOnClickListener = new StatusClickListener(this);

    private void showStatus(int mode, String message) {
        // animationEnable is set only when the target part was hidden before, so repeated messages
        // in the same mode update the text without replaying the entrance.
        boolean animationEnable = false;
        if (mode == MODE_MSG) {
            mTvLinkmicStatus.setVisibility(View.GONE);
            mTvLinkmicTip.setText(Html.fromHtml(message));
            if (mRlLinkmicNotify.getVisibility() != View.VISIBLE) {
                mRlLinkmicNotify.setVisibility(View.VISIBLE);
                animationEnable = true;
            }
        } else if (mode == MODE_TIP) {
            mRlLinkmicNotify.setVisibility(View.GONE);
            mTvLinkmicStatus.setText(Html.fromHtml(message));
            if (mTvLinkmicStatus.getVisibility() != View.VISIBLE) {
                mTvLinkmicStatus.setVisibility(View.VISIBLE);
                animationEnable = true;

            }
        } else if (mode == MODE_MSG_TO_TIP) {
            // Switching from the panel to the line never animates, even when the line was hidden.
            mRlLinkmicNotify.setVisibility(View.GONE);
            mTvLinkmicStatus.setVisibility(View.VISIBLE);
            mTvLinkmicStatus.setText(Html.fromHtml(message));
        } else {
            // Any other mode value changes no text or visibility but still plays the entrance
            // animation.
            animationEnable = true;
        }
        if (animationEnable) {
            // Scales from 0 to 1 with the pivot at the view's own top-left and fades in, in one
            // set that shares duration and interpolator. The set runs on this whole view, not only
            // on the part that was made visible.
            ScaleAnimation showAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);

            AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(showAnim);
            set.addAnimation(alphaAnim);
            set.setDuration(ANIMATION_DURATION);
            set.setInterpolator(new AccelerateInterpolator());
            set.setAnimationListener(new StatusShowListener(this));
            startAnimation(set);

        }
    }

    final void hideStatus() {
        // Mirror of the show animation: it shrinks toward the top-left and fades out over 300 ms.
        // It changes no visibility itself, and StatusHideListener receives its callbacks.
        ScaleAnimation showAnim = new ScaleAnimation(1.0f, .0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(showAnim);
        set.addAnimation(alphaAnim);
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new AccelerateInterpolator());
        set.setAnimationListener(new StatusHideListener(this));
        startAnimation(set);
    }

    public void changeState(int state) {
        // The state is stored before the switch, so it is already current while the message is
        // shown. An unknown value is stored and otherwise ignored.
        mCurrentState = state;
        switch (state) {
            case STATE_SHOW_NEW:
                // The coin count sits in its own coloured span between the two white text spans,
                // and showStatus renders them with Html.fromHtml.
                String message = "<font color='#FFFFFF'>消耗</font><font color='#FCEF4F'>" + mKCoinNum + "</font><font color='#FFFFFF'>个K币与我连麦？</font>";
                showStatus(MODE_MSG, message);
                break;
            case STATE_HIDE_NEW:
                hideStatus();
                break;
            case STATE_CONFIRM_NEW:
                // The message variable declared in the first case stays in scope for all later
                // cases of the switch, so it is reused here without a new declaration.
                message = getResources().getString(R.string.link_mic_status_confirm_new);
                showStatus(MODE_MSG_TO_TIP, message);
                // Each timed state posts its own value back after the delay for StateRunnable
                // to act on. Earlier posts are never removed, so several can be pending at once.
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_LONG);
                break;
            case STATE_CANCEL_NEW:
                message = getResources().getString(R.string.link_mic_status_cancel_new);
                showStatus(MODE_MSG_TO_TIP, message);
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_LONG);
                break;
            case STATE_GET_MIC_SUCCESS:
                message = getResources().getString(R.string.link_mic_status_get_success);
                showStatus(MODE_TIP, message);
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_SHORT);
                break;
            case STATE_GET_MIC_FAILURE:
                message = getResources().getString(R.string.link_mic_status_get_failure);
                showStatus(MODE_TIP, message);
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_SHORT);
                break;
            case STATE_OTHER_GETTING_MIC:
                message = getResources().getString(R.string.link_mic_status_other_getting);
                showStatus(MODE_TIP, message);
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_LONG);
                break;
            case STATE_OTHER_LINKING_MIC:
                message = getResources().getString(R.string.link_mic_status_other_linking);
                showStatus(MODE_TIP, message);
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_SHORT);
                break;
            case STATE_DROP_MIC:
                message = getResources().getString(R.string.link_mic_status_drop_mic);
                showStatus(MODE_TIP, message);
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_SHORT);
                break;
            case STATE_CLOSE_MIC:
                message = getResources().getString(R.string.link_mic_status_close_mic);
                showStatus(MODE_TIP, message);
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_SHORT);
                break;
            case STATE_HIDE_TIP:
                // Like STATE_HIDE_NEW, this only starts the hide animation and schedules nothing.
                hideStatus();
                break;
            case STATE_OTHER_LINKING_MIC_SUCCESS:
                message = getResources().getString(R.string.link_mic_status_link_suceess_other);
                showStatus(MODE_TIP, message);
                postStateDelayed(state, HIDE_TIP_WAIT_TIME_SHORT);
                break;
        }
    }

    /**
     * Created when the view is constructed, so it binds to that thread's Looper, and the view must
     * be constructed on a thread that has one.
     */
    private Handler mHandler = new Handler();

    private void postStateDelayed(int state, int delay) {
        // Wraps the state in a new StateRunnable and posts it on mHandler after delay
        // milliseconds.
        mHandler.postDelayed(new StateRunnable(this, state),
                delay);
    }

    public int getCurrentState() {

        return mCurrentState;
    }

    public void setmKCoinNum(int mKCoinNum) {
        // Only stored here; it takes effect the next time STATE_SHOW_NEW builds its message.
        this.mKCoinNum = mKCoinNum;
    }

    public void setLinkMicStatusListener(LinkMicStatusListener linkMicStatusListener) {
        // Replaces any earlier listener, and passing null clears it.
        mLinkMicStatusListener = linkMicStatusListener;
    }
}
