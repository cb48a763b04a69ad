/*
 * Animation listener for the search view that starts the fragment's data load once the animation
 * ends; start and repeat events are ignored.
 */
package com.yy.wewatch.fragment;

import android.view.animation.Animation;

final class SearchAnimationListener implements Animation.AnimationListener{
	SearchAnimationListener(HotWordsFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		fragment.loadData();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
	
	final HotWordsFragment fragment;
}
