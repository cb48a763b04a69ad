/*
 * Shows a feed of live comments as rows stacked from the bottom of a vertical LinearLayout, with
 * the newest row at the bottom edge. addComment builds each row from a CommentInfo, masks
 * blacklisted words and loads an avatar. It then adds the row at once or, while the layout
 * transition is still animating, hands it to mHandler to add after ANIMATOR_DURATION. onMeasure
 * trims the oldest rows that overflow the height, and onLayout places the rest bottom-up. Each row
 * is tagged with the user's uid and shares one click listener, while parseUserInfo and
 * showUserInfoDialog turn a JSON reply into a UserInfo shown in one reused dialog.
 */
package com.yy.wewatch.custom.view;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentView extends LinearLayout {
    private LayoutInflater mInflater = null; // from context
    /**
     * Created on the first showUserInfoDialog call and reused on every later call.
     */
    UserInfoDialog mUserInfoDialog = null;
    /**
     * Assigned only in onFinishInflate, and addComment reads it, so rows can only be added to an
     * instance inflated from XML.
     */
    private LayoutTransition mLayoutTransition = null;
    /**
     * One listener instance shared by every clickable row; each row's tag holds its uid.
     */
    OnClickListener mOnClickListener = new CommentLikeClickListener(this);
    /**
     * Message codes for mHandler; addComment sends ADD_VIEW with the row view as obj.
     */
    private final int REMOVE_VIEW = 0;
    private final int ADD_VIEW = 1;
    /**
     * Used both as the transition duration in ms and as the delay before a deferred row is
     * delivered to mHandler.
     */
    private int ANIMATOR_DURATION = 100;
    /**
     * Built in each constructor with this view, and receives the deferred ADD_VIEW messages.
     */
    CommentHandler mHandler = null;

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        mHandler = new CommentHandler(this, this);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mHandler = new CommentHandler(this, this);
    }

    public CommentView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mHandler = new CommentHandler(this, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only rows appearing and disappearing animate. CHANGE_APPEARING and CHANGE_DISAPPEARING,
        // which move the other rows, are switched off with disableTransitionType on API 16 and
        // later, and by removing their animators on older versions that lack that method.
        LayoutTransition transition = new LayoutTransition();
        if(Build.VERSION.SDK_INT >= 16){
            transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        }else{
            transition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
            transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
        }
        transition.setDuration(ANIMATOR_DURATION);
        // The APPEARING animator gets CommentFadeListener, so that listener receives each new
        // row's entrance animation callbacks.
        transition.getAnimator(LayoutTransition.APPEARING).addListener(new CommentFadeListener(this));
        // 不对各个动画设置属性, 而是对整个容器动画属性设置.
        mLayoutTransition = transition;
        this.setLayoutTransition(mLayoutTransition);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private LayoutTransition createLayoutTransition() {
        // Builds a transition configured the same way as the one in onFinishInflate; @TargetApi
        // silences the API 16 lint warning that the runtime check already guards.
        LayoutTransition transition = new LayoutTransition();
        if(Build.VERSION.SDK_INT >= 16){
            transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        }else{
            transition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
            transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
        }
        transition.setDuration(ANIMATOR_DURATION);
        transition.getAnimator(LayoutTransition.APPEARING).addListener(new CommentFadeListener(this));
        return transition;
    }

    /**
     * 淡出动画
     */
    Animation createFadeOutAnimation() {
        // Fades from fully opaque to transparent over 4 seconds, and fillAfter keeps the view
        // transparent after the end. CommentAnimationListener receives the animation's callbacks.
        long duration = 4000;
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new DecelerateInterpolator(0.5f));
        anim.setDuration(duration);
        anim.setFillAfter(true);
        anim.setAnimationListener(new CommentAnimationListener(this));
        return anim;
    }

    public void addComment(CommentInfo data) {
        String name = data.nickName;

        // Nicknames that StringUtils reports as having special characters are cut with
        // truncateByType(name, 1). '...' is appended only when that actually shortened the name,
        // and empty or null nicknames are used as they are.
        if (!TextUtils.isEmpty(data.nickName)) {
            String checkName = data.nickName;
            if(StringUtils.containsSpecialChar(checkName)) {
                name = StringUtils.truncateByType(checkName, 1);
                if(!name.equals(data.nickName)) {
                    name = name + "...";
                }
            }
        }

        // Inflated without a parent, so the LayoutParams are supplied when the row is added.
        View comment = mInflater.inflate(R.layout.item_comment, null);

        if (!TextUtils.isEmpty(data.textContent)) {
            ((TextView) comment.findViewById(R.id.cmt_nick)).setText(name);
            // The masked text is written back into data.textContent, so the caller's CommentInfo
            // is changed too.
            data.textContent = BlackListWordCenter.getInstance().replaceWords(data.textContent, "*");
            ((TextView) comment.findViewById(R.id.cmt_content)).setText(data.textContent);
            // The uid is stored as the row's tag for the shared click listener.
            comment.setTag(data.uid);
            comment.setOnClickListener(mOnClickListener);
        } else {
            // A join event without text hides the nick and content fields and shows a single line
            // of the name followed by the join string.
            if (data.joinSession) {
                comment.findViewById(R.id.cmt_nick).setVisibility(View.GONE);
                comment.findViewById(R.id.cmt_content).setVisibility(View.GONE);
                comment.findViewById(R.id.cmt_content_join).setVisibility(View.VISIBLE);
                TextView textView = ((TextView) comment.findViewById(R.id.cmt_content_join));
                String tip = getResources().getString(R.string.join);

                textView.setText(name + tip);

                comment.setTag(data.uid);
                comment.setOnClickListener(mOnClickListener);
            }
            // A leave event with no text is dropped before any row is added. A row with neither
            // text nor a join or leave flag still falls through and is added with its layout's
            // default fields.
            if (data.leaveSession) {
                return;
            }
        }
        ImageView iv_cmt_pho = (ImageView) comment.findViewById(R.id.iv_cmt_pho);
        loadCommentIcon(iv_cmt_pho, data.headShot, data.gender);

        // While the container's transition is running, the row is sent to mHandler as an ADD_VIEW
        // message delayed by 100 ms instead of being added now. Otherwise it is appended as the
        // last child, which onLayout shows at the bottom.
        if (mLayoutTransition.isRunning()) {
            Message message = new Message();
            message.what = ADD_VIEW;
            message.obj = comment;
            mHandler.sendMessageDelayed(message, ANIMATOR_DURATION);
        } else{
            addView(comment, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Picks the default avatar by gender code: 1 girl, 2 boy, 0 unknown; any other value leaves
     * def at 0. The url and that id are passed to the shared ImageLoader.
     */
    private static void loadCommentIcon(ImageView icon, String url, int gender) {
        int def = 0;
        if (gender == 1) {
            def = R.drawable.default_girl_icon;
        } else if (gender == 2) {
            def = R.drawable.default_boy_icon;
        } else if (gender == 0) {
            def = R.drawable.default_unknown_icon;
        }
        ImageLoader.getInstance().display(icon, url, def);
    }

    // Drops the oldest comments that no longer fit in the available height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are re-measured from the newest backwards, summing heights until the sum passes
        // the available height; the child that crossed the limit and all older ones are removed.
        // Example: five 50 px rows in 120 px stop at i = 2 (150 > 120), so removeViews(0, 3)
        // leaves the two newest.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        int sh = 0;
        if (count > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int i = count - 1;
            for (; i >= 0; i--) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                sh += child.getMeasuredHeight();
                if (sh > height) {
                    break;
                }
            }
            // When the overflow happens only at index 0 nothing is removed. When everything fits,
            // the loop ends at i == -1 and also removes nothing.
            if (i > 0) {
                removeViews(0, i + 1);
            }
        }
    }

    // Stacks the children from the bottom edge upwards, newest at the bottom.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count > 0) {
            // Positions are relative to this view, starting at its height b - t and moving up by
            // each child's measured height; padding is ignored and every child sits at x = 0.
            // Example: height 300, newest row 60 px, the one before 40 px: the newest spans
            // 240..300, the other 200..240.
            int sh = b - t;
            int i = count - 1;
            for (; i >= 0; i--) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(0, sh - h, w, sh);
                sh -= h;
            }
        }
    }


    /**
     * Returns a UserInfo built from the 'user' string only when result_code is 0. optInt yields 0
     * when the key is absent, so a reply without result_code also counts as success. Malformed
     * JSON is logged and yields null, as does any non-zero code.
     */
    static UserInfo parseUserInfo(String userInfoData) {
        UserInfo userInfo = null;
        try {
            JSONObject object = new JSONObject(userInfoData);
            if(object.optInt("result_code") == 0) {
                userInfo = new UserInfo(object.optString("user"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    void showUserInfoDialog(UserInfo userInfo) {
        // The dialog is created lazily with the first user and its layout, then reused, with only
        // the new UserInfo swapped in on later calls.
        if (mUserInfoDialog == null) {
            mUserInfoDialog = new UserInfoDialog(getContext(), R.style.progressDialog, userInfo);
            mUserInfoDialog.setContentView(R.layout.view_user_info);
        } else {
            mUserInfoDialog.setUserInfo(userInfo);
        }
        mUserInfoDialog.show();
    }



}
