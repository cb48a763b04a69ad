/*
 * Declares the callback that receives a clicked row's adapter position.
 */
package com.yy.wewatch.adapter;

public interface PositionClickListener {
	public abstract void onPositionClick(int position);
}
