/*
 * Shows a list of text bulletins one at a time, with one single-line, horizontally centred
 * TextView child per bulletin. setBulletins trims the input and drops blank entries. It rebuilds
 * the children only when the cleaned list differs from the stored one, then shows the first entry
 * and posts mRunnable after 5 seconds if there are two or more. scrollToNext slides the current
 * child up and out while the next slides in from below, handing the outgoing view and next index
 * to a BulletinAnimationListener. setWarning replaces all children with one message on the warning
 * background.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;

import java.util.ArrayList;

public class BulletinView extends RelativeLayout {
	/**
	 * Passed to setMaxEms, so each line is at most 16 ems wide.
	 */
	final private int WORD_LIMIT = 16;
	ArrayList<String> mBulletins = null;
	/**
	 * Number of bulletins after the last change, or -1 when the list is empty; scrollToNext uses
	 * it as the wrap-around modulus.
	 */
	int mMaxLength = -1;
	/**
	 * Index of the visible child; setBulletins resets it to 0 whenever the list changes.
	 */
	int mCurrentIndex = 0;
	private Runnable mRunnable = new BulletinScrollRunnable(this);

	public BulletinView(Context context) {
		super(context);
	}

	public BulletinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BulletinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	void setNormalBackground() {
		setBackgroundResource(R.drawable.bulletin_view_bg);
	}
	private void setWarningBackground() {
		setBackgroundResource(R.drawable.bulletin_view_bg_warn);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Removes every child and any pending scroll, so only the warning text is shown; 2000 ms later
	 * a BulletinUpdateRunnable is posted.
	 */
	public void setWarning(String msg) {
		setWarningBackground();
		removeAllViews();
		removeCallbacks(mRunnable);
		TextView textview = new TextView(getContext());
		textview.setTextSize(14);
		textview.setTextColor(0xffffffff);
		textview.setMaxEms(WORD_LIMIT);
		textview.setSingleLine();
		textview.setText(msg);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		addView(textview, lp);
		postDelayed(new BulletinUpdateRunnable(this), 2000);
	}
	/**
	 * Cleans and compares exactly like setBulletins but touches no views, only replacing
	 * mBulletins and returning whether it differed. Example: [" a ", ""] cleans to ["a"], and
	 * against a stored ["a"] it returns false.
	 */
	private boolean updateBulletins(ArrayList<String> newBulletins) {
		boolean changed = false;
		ArrayList<String> copylist = new ArrayList<String>();
		if (newBulletins != null && newBulletins.size()>0)
		{
			for (int i = 0; i < newBulletins.size(); i++) {
				if (!TextUtils.isEmpty(newBulletins.get(i).trim()))
					copylist.add(newBulletins.get(i).trim());
			}
		}
		// A first call or a size mismatch counts as a change without comparing elements.
		if (mBulletins == null || copylist.size() != mBulletins.size()) {
			mBulletins = copylist;
			changed = true;
		}
		else
		{
			for (int i = 0; i < copylist.size(); i++) {
				if (!copylist.get(i).equals(mBulletins.get(i))) {
					changed = true;
					mBulletins = copylist;
					break;
				}
			}
		}
		return changed;
	}

	public void setBulletins(ArrayList<String> newBulletins) {
		boolean changed = false;
		ArrayList<String> copylist = new ArrayList<String>();
		if (newBulletins != null && newBulletins.size()>0)
		{
			for (int i = 0; i < newBulletins.size(); i++) {
				if (!TextUtils.isEmpty(newBulletins.get(i).trim()))
					copylist.add(newBulletins.get(i).trim());
			}
		}
		if (mBulletins == null || copylist.size() != mBulletins.size()) {
			changed = true;
			mBulletins = copylist;
		}
		else
		{
			for (int i = 0; i < copylist.size(); i++) {
				if (!copylist.get(i).equals(mBulletins.get(i))) {
					changed = true;
					mBulletins = copylist;
					break;
				}
			}
		}
		// Nothing below runs for an unchanged list, so an identical update leaves the current
		// position and timer alone.
		if (changed) {
			removeCallbacks(mRunnable);
			mCurrentIndex = 0;
			mMaxLength = mBulletins.size();
			int childCount = getChildCount();
			// Surplus children are removed from the front; kept children are reused and their text
			// overwritten below, so child i ends up showing mBulletins.get(i).
			if (childCount > mMaxLength)
			{
				removeViews(0, childCount - mMaxLength);
			}
			else if (childCount < mMaxLength)
			{
				int numToAdd = mMaxLength - childCount;
				TextView textview = null;
				for (int i = 0; i < numToAdd; i++) {
					textview = new TextView(getContext());
					textview.setTextSize(14);
					textview.setTextColor(0xffffffff);
					textview.setMaxEms(WORD_LIMIT);
					textview.setSingleLine();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(CENTER_HORIZONTAL);
					addView(textview, lp);
				}
			}
			if (mMaxLength > 0)
			{
				setBackgroundResource(R.drawable.bulletin_view_bg);
			}
			else
			{
				// An empty list is marked with -1 and the background is cleared.
				mMaxLength = -1;
				setBackgroundDrawable(null);
			}
			childCount = getChildCount();
			TextView view = null;
			for (int i = 0; i < childCount; i++) {
				view = (TextView) getChildAt(i);
				// Child count now equals the list size, so get(i) stays in range.
				view.setText(mBulletins.get(i));
				if (i != mCurrentIndex)
				{
					view.setVisibility(View.INVISIBLE);
				}
				else
				{
					view.clearAnimation();
					view.setVisibility(View.VISIBLE);
				}
			}
			// With a single bulletin there is nothing to rotate, so no timer is posted.
			if (childCount > 1)	{
				postDelayed(mRunnable, 5000);
			}
			
		}
	}
	
	void scrollToNext() {
		int to, from;
		from = mCurrentIndex;
		// Example: with 3 bulletins and current index 2, to = 3 % 3 = 0, wrapping back to the
		// first.
		to =(mCurrentIndex+1)%mMaxLength;
		// Both indices must be existing children and must differ; with one bulletin to equals from
		// and nothing animates.
		if (getChildCount() > (from > to ? from : to) && from != to)
		{
			View target = getChildAt(from);
			AnimationSet as1 = new AnimationSet(false);
			// The outgoing view moves up by its own height while fading out over 300 ms.
			TranslateAnimation ta = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			as1.addAnimation(ta);
			as1.addAnimation(aa);
			as1.setDuration(300);
			as1.setAnimationListener(new BulletinAnimationListener(this, target, to));
			target.startAnimation(as1);
			target = getChildAt(to);
			AnimationSet as2 = new AnimationSet(false);
			// The incoming view starts one own-height below its place; it is made visible first
			// because setBulletins hid every non-current child.
			ta = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			aa = new AlphaAnimation(0, 1);
			as2.addAnimation(ta);
			as2.addAnimation(aa);
			as2.setDuration(300);
			target.setVisibility(View.VISIBLE);
			target.startAnimation(as2);
		}
	}
	/**
	 * Runs the same pair of 300 ms animations as scrollToNext, but between any two given indices.
	 */
	private void animateSwitch(int from, int to) {
		if (getChildCount() > (from > to ? from : to) && from != to)
		{
			View target = getChildAt(from);
			AnimationSet as1 = new AnimationSet(false);
			TranslateAnimation ta = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			as1.addAnimation(ta);
			as1.addAnimation(aa);
			as1.setDuration(300);
			as1.setAnimationListener(new BulletinAnimationListener(this, target, to));
			target.startAnimation(as1);
			target = getChildAt(to);
			AnimationSet as2 = new AnimationSet(false);
			ta = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			aa = new AlphaAnimation(0, 1);
			as2.addAnimation(ta);
			as2.addAnimation(aa);
			as2.setDuration(300);
			target.setVisibility(View.VISIBLE);
			target.startAnimation(as2);
		}
	}
}
