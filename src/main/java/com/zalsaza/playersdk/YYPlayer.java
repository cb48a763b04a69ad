/*
 * Plays video onto a SurfaceView by passing SurfaceHolder lifecycle events to the BasePlayer
 * surface methods and resizing the view when the video layout changes. It registers itself as its
 * own UpdateLayOut, and its updateView forwards to invalidateSurfaceLayout. It can create its own
 * SurfaceView or adopt one from the caller; with a null adopted view, no callback is registered
 * and layout updates are skipped.
 */
package com.zalsaza.playersdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YYPlayer extends BasePlayer implements SurfaceHolder.Callback,BasePlayer.UpdateLayOut{
    public static final String TAG = "YYPlayer";
    private SurfaceView  m_SurfaceView = null;
    private SurfaceHolder holder = null;
    public YYPlayer(Context context,Bundle bundle){
    	super(context, bundle);
    	setUpdateLayOut(this);
        m_SurfaceView = new SurfaceView(context);
        holder = m_SurfaceView.getHolder();
        holder.addCallback(this);
    }
    public YYPlayer(Context context,Bundle bundle,SurfaceView view){
    	super(context, bundle);
    	setUpdateLayOut(this);
    	m_SurfaceView = view;
    	// A null view leaves holder null, and invalidateSurfaceLayout then does nothing.
    	if(view != null){
	        holder = m_SurfaceView.getHolder();
	        holder.addCallback(this);
    	}
    }
    
    @Override
    public void resetSurfaceView(){
    	super.resetSurfaceView();
    	if(!isICSOrLater()){
    		// Hide and show the view again to refresh the surface on older platforms
	    	m_SurfaceView.setVisibility(View.GONE);
	    	m_SurfaceView.setVisibility(View.VISIBLE);
    	}
    }
    
    public View getView(){
    	return m_SurfaceView;
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the screen on only while the surface exists; surfaceDestroyed turns this off
        // again.
        holder.setKeepScreenOn(true);
        surfaceCreated(holder.getSurface());
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
        // Format is always passed to the base method as 0, whatever the holder's format is.
        surfaceChanged(holder.getSurface(),0,width,height);
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.setKeepScreenOn(false);
        surfaceDestroyed(holder.getSurface());

    }
    
    public void invalidateSurfaceLayout(int width,int height,int rotatedViewWidth,int rotatedViewHeight) {
		if(m_SurfaceView != null){
			if(!isICSOrLater()){
		        // Only before ICS is the surface buffer pinned to the rotated size.
		        holder.setFixedSize(rotatedViewWidth, rotatedViewHeight);
			}

			// getLayoutParams is null until the view has layout params, usually once it has been
			// added to a parent, so this must run after that.
			ViewGroup.LayoutParams lp = m_SurfaceView.getLayoutParams();
			lp.width = width;
			lp.height = height;
			if(lp instanceof FrameLayout.LayoutParams){
				// Inside a FrameLayout the view is centred, except in SURFACE_VIDEO_SIZE mode.
				if(mCurrentSize != SURFACE_VIDEO_SIZE){
					((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER; 
				}
			}
			m_SurfaceView.setLayoutParams(lp);
			m_SurfaceView.invalidate();
			
		}
		
	}
	@Override
	public void updateView(int videoWidth, int videoHeight,
			int originVideoWidth, int originVideoHeight) {
		// videoWidth and videoHeight become the view size, and the origin sizes become the buffer
		// size before ICS.
		invalidateSurfaceLayout(videoWidth,videoHeight,originVideoWidth,originVideoHeight);
	}
}
