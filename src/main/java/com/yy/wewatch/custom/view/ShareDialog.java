/*
 * A share dialog whose buttons are tagged with SHARE_* codes, so that one click listener can tell
 * them apart by getTag(). Callers must first call setContentView with a layout that holds the
 * expected ids, since that call fills every view field. setOnClickShareListener then routes all
 * six buttons to one listener, and the visibility methods show, hide or reorder the QR and link
 * containers.
 */
package com.yy.wewatch.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.wewatch.R;

public class ShareDialog extends Dialog {
	/**
	 * Tag values 0 to 5 are stored on the buttons. A listener compares view.getTag() against them
	 * to pick the share target or to cancel.
	 */
	public static final int SHARE_TYPE_WECHAT_FRIEND = 0;
	public static final int SHARE_TYPE_WECHAT 		 = 1;
	public static final int SHARE_TYPE_WEIBO  		 = 2;
	public static final int SHARE_TYPE_QR     		 =3;
	public static final int SHARE_TYPE_LINK     	 = 4;
	public static final int SHARE_CANCEL   			 = 5;

	private ImageView 	mWechatFriendShare 	= null;
	private ImageView 	mWechatShare 		= null;
	private ImageView 	mWeiboShare 		= null;
	private ImageView   mQRShare       		= null;
	private ImageView   mLinkShare     		= null;
	private ImageView   mCancelBtn     		= null;
	private RelativeLayout mQRLayout    		= null;
	private RelativeLayout mLinkLayout         = null;
	public ShareDialog(Context context) {
		super(context);
	}
	public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    private ShareDialog(Context context, boolean cancelable,
    		OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    /**
     * Only the layout-id overload is overridden, so setting the content from a View leaves all
     * fields null. The tags are boxed Integer objects, so a listener should compare them with
     * equals or intValue rather than ==.
     */
    @Override
    public void setContentView(int layoutRid) {
    	super.setContentView(layoutRid);
    	
    	mWechatFriendShare 	= (ImageView) findViewById(R.id.wechat_friend_circle_btn);
    	mWechatFriendShare.setTag(new Integer(SHARE_TYPE_WECHAT_FRIEND));
    	mWechatShare 		= (ImageView) findViewById(R.id.wechat_btn);
    	mWechatShare.setTag(new Integer(SHARE_TYPE_WECHAT));
    	mWeiboShare 		= (ImageView) findViewById(R.id.sina_btn);
    	mWeiboShare.setTag(new Integer(SHARE_TYPE_WEIBO));
    	mQRShare            = (ImageView) findViewById(R.id.qr_btn);
    	mQRShare.setTag(new Integer(SHARE_TYPE_QR));
    	mQRLayout              = (RelativeLayout) findViewById(R.id.qr_container);
    	mLinkShare          =(ImageView) findViewById(R.id.link_btn);
        mLinkShare.setTag((new Integer(SHARE_TYPE_LINK)));
        mLinkLayout             = (RelativeLayout)findViewById(R.id.link_container);
    	
    	mCancelBtn          =(ImageView)findViewById(R.id.back_normal_btn);
        mCancelBtn.setTag(new Integer(SHARE_CANCEL));
    }
    
    /**
     * Needs setContentView to have run first, or the button fields are null. The same listener
     * instance receives the clicks of every button.
     */
    public void setOnClickShareListener(View.OnClickListener listener) {
    	mWechatFriendShare.setOnClickListener(listener);
    	mWechatShare.setOnClickListener(listener);
    	mWeiboShare.setOnClickListener(listener);
    	mQRShare.setOnClickListener(listener);
    	mLinkShare.setOnClickListener(listener);
    	mCancelBtn.setOnClickListener(listener);
    }
    
    /**
     * Repeats the lookups and tagging done in setContentView.
     */
    private void initViews() {
    	mWechatFriendShare 	= (ImageView) findViewById(R.id.wechat_friend_circle_btn);
    	mWechatFriendShare.setTag(new Integer(SHARE_TYPE_WECHAT_FRIEND));
    	mWechatShare 		= (ImageView) findViewById(R.id.wechat_btn);
    	mWechatShare.setTag(new Integer(SHARE_TYPE_WECHAT));
    	mWeiboShare 		= (ImageView) findViewById(R.id.sina_btn);
    	mWeiboShare.setTag(new Integer(SHARE_TYPE_WEIBO));
    	mQRShare            = (ImageView) findViewById(R.id.qr_btn);
    	mQRShare.setTag(new Integer(SHARE_TYPE_QR));
    	mQRLayout              = (RelativeLayout) findViewById(R.id.qr_container);
    	mLinkShare          =(ImageView) findViewById(R.id.link_btn);
        mLinkShare.setTag((new Integer(SHARE_TYPE_LINK)));
        mLinkLayout             = (RelativeLayout)findViewById(R.id.link_container);
    	
    	mCancelBtn          =(ImageView)findViewById(R.id.back_normal_btn);
        mCancelBtn.setTag(new Integer(SHARE_CANCEL));
    }
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * whole QR container.
     */
    public void setQRShareVisibility(int qrShareVisibility) {
		
		mQRLayout.setVisibility(qrShareVisibility);
    }
    public void setLinkShareVisibility(int linkShareVisibility){
       
        mLinkLayout.setVisibility(linkShareVisibility);
    }
    /**
     * Removes the QR container's listener and hides it with INVISIBLE, which keeps its space, then
     * moves the link container to the first position in its parent. The link container has to be
     * removed first, because a view that still has a parent cannot be added again.
     */
    public void setLinkShareFrontOf(){
        mQRLayout.setOnClickListener(null);
        mQRLayout.setVisibility(View.INVISIBLE);
       
        ViewGroup p = (ViewGroup)mLinkLayout.getParent();
        p.removeView(mLinkLayout);
        //the index of view of link should be 0 in parent View of it. 
        p.addView(mLinkLayout,0);
    }

}
