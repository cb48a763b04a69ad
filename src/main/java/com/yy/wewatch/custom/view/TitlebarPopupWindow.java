/*
 * A wrap-content popup with a transparent background that offers two rows, and both send their
 * clicks to one TitlebarPopupClickListener built for this window. The red point's visibility is
 * the stored new-predictions state: the setter shows or hides it and the getter reads it back.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yy.wewatch.R;

public class TitlebarPopupWindow extends PopupWindow{
	private View mMainView;
	private ImageView mPredictionRedPoint = null;
	RelativeLayout mPredictionLayout = null;
	RelativeLayout mQrScanLayout = null;
	//为弹出窗口实现监听类
	PopupItemClickListener mOnPopupWindowItemClickListener = null;
	private boolean mHasNewPredictions = false;
	
	public TitlebarPopupWindow(Context context) {
		super(context);
		mMainView = View.inflate(context, R.layout.titlebar_popupwindow, null);
		setContentView(mMainView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗口的背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		
		mPredictionLayout = (RelativeLayout)mMainView.findViewById(R.id.prediction_layout);
		mQrScanLayout = (RelativeLayout)mMainView.findViewById(R.id.qr_scan_layout);
		
		mPredictionRedPoint = (ImageView)mMainView.findViewById(R.id.prediction_red_point);
		// mOnClickListener is an instance field initializer, which Java runs after super() and
		// before this body, so it is already set when it is attached here.
		mPredictionLayout.setOnClickListener(mOnClickListener);
		mQrScanLayout.setOnClickListener(mOnClickListener);
	}
	/**
	 * 为弹出窗口set是否显示红点
	 */
	public void setHasNewPrection(boolean hasNewPred) {
		if(hasNewPred) {
			mPredictionRedPoint.setVisibility(View.VISIBLE);
		} else {
			mPredictionRedPoint.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断是否显示红点状态
	 * @return true 显示，false 不显示
	 */
	public boolean getHasNewPrection() {
		// Anything other than VISIBLE, including the GONE that the setter uses, counts as no new
		// predictions.
		return mPredictionRedPoint.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 设置按钮监听
	 */
	private View.OnClickListener mOnClickListener = new TitlebarPopupClickListener(TitlebarPopupWindow.this);
	
	/**
	 * 设置窗口被选择时间监听
	 */
	public void setOnPopupWindowItemClickListener(PopupItemClickListener clickListener) {
		mOnPopupWindowItemClickListener = clickListener;
	}
}
