/*
 * Wraps a TextureView as a YCSpVideoView. It owns a PlayNotify, which each constructor initialises
 * and release frees, and it forwards the play listener to it. Link and unlink are passed on as
 * EndPlay(false) and EndPlay(true). The scale mode is only stored and handed back, since nothing
 * here draws with it. Pause, resume and auto-orientation do nothing.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import com.zalsaza.live.YCConstant.ScaleMode;
import com.zalsaza.live.video.PlayNotify.PlayListner;

/**
 * A video view on a TextureView, so it needs no z-order of its own.
 */
public class YCTXVideoView extends TextureView implements YCSpVideoView {
    private final PlayNotify playNotify = new PlayNotify();
    private ScaleMode mScaleMode = ScaleMode.AspectFit;

    public YCTXVideoView(Context context) {
        super(context);
        playNotify.Init();
    }

    public YCTXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playNotify.Init();
    }

    @Override
    public void release() {
        playNotify.Release();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public ViewType getViewType() {
        return ViewType.TXView;
    }

    @Override
    public boolean setScaleMode(ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        return true;
    }

    @Override
    public ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        // TextureView.getBitmap copies what the view currently shows, and it gives null while the
        // surface is not yet available.
        return getBitmap();
    }

    @Override
    public void setPlayListner(PlayListner listner) {
        playNotify.setPlayListner(listner);
    }

    @Override
    public void linkToStream(long sp, long vStreamIndex) {
        playNotify.EndPlay(false);
    }

    @Override
    public void unLinkFromStream(long sp, long vStreamIndex) {
        playNotify.EndPlay(true);
    }

    @Override
    public void enableAutoOrientation(boolean enable) {
    }
}
