/*
 * Plays video onto a TextureView by wrapping the view's SurfaceTexture in a Surface and passing
 * its lifecycle to the BasePlayer surface methods. The Surface is created when the texture becomes
 * available, reused for size changes and released when the texture is destroyed. Layout updates go
 * through the base setViewScale instead of calling invalidateSurfaceLayout directly.
 */
package com.zalsaza.playersdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalsaza.playersdk.log.YYPlayerLog;

/**
 * TextureView needs API level 14, so this class is only for that level and up.
 */
@TargetApi(14)
public class YYTexTurePlayer extends BasePlayer implements TextureView.SurfaceTextureListener,BasePlayer.UpdateLayOut{
    public static final String TAG = "YYTexTurePlayer";
    /**
     * Owned by this class: created in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed.
     */
    private Surface mSurface = null;
    private TextureView  m_SurfaceView = null;
    public YYTexTurePlayer(Context context,Bundle bundle){
    	super(context, bundle);
    	setUpdateLayOut(this);
        m_SurfaceView = new TextureView(context);
        m_SurfaceView.setSurfaceTextureListener(this);
    }
    public YYTexTurePlayer(Context context,Bundle bundle,TextureView view){
    	super(context, bundle);
    	setUpdateLayOut(this);
    	m_SurfaceView = view;
    	if(view != null){
    		view.setSurfaceTextureListener(this);
    	}
    }

    public View getView(){
    	return m_SurfaceView;
    }

	public void invalidateSurfaceLayout(int videoWidth,int videoHeight,int originVideoWidth,int originVideoHeight) {
		if(m_SurfaceView != null){
			YYPlayerLog.debug(this,"invalid surface. width=" + videoWidth + " height=" + videoHeight);
			// getLayoutParams is null until the view has layout params, so this must run after the
			// view is attached to a parent.
			ViewGroup.LayoutParams lp = m_SurfaceView.getLayoutParams();
			lp.width = videoWidth;
			lp.height = videoHeight;
			if(lp instanceof FrameLayout.LayoutParams){
				// Inside a FrameLayout the view is centred unless mCurrentSize is 0.
				if(mCurrentSize != 0){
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
		// Passes 0 as the first argument to the base setViewScale, together with all four sizes.
		setViewScale(0,videoWidth,videoHeight,originVideoWidth,originVideoHeight);
	}
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		mSurface = new Surface(surface);
		surfaceCreated(mSurface);
		// A new texture gets both a created and a changed call, so the base class also receives
		// the initial size.
		surfaceChanged(mSurface,0,width,height);
	}
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
        surfaceChanged(mSurface,0,width,height);
	}
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceDestroyed(mSurface);
        // The Surface wrapper is released here, and returning true lets the TextureView release
        // the SurfaceTexture itself.
        mSurface.release();
		return true;
	}
	/**
	 * Frame updates need no handling here.
	 */
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}
}
