/*
 * Shows video through OpenGL ES 2 by giving all rendering, scaling, orientation and screenshot
 * work to a GLVideoRender that runs as this view's renderer. init creates a PlayNotify and hands
 * it to that renderer, so the renderer and this view report through the same notifier. Linking a
 * stream reports the end of play with false, and unlinking reports it with true. release frees the
 * renderer and then the notifier.
 */
package com.zalsaza.live.video.glvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zalsaza.live.YCConstant.ScaleMode;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.PlayNotify.PlayListner;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.glvideo.render.soft.GLVideoRender;

public class YCGLVideoView extends GLSurfaceView implements YCSpVideoView{

    private GLVideoRender mVideoRender;

    PlayNotify playNotify;

    public YCGLVideoView(Context c) {
        super(c);
        init(true);
    }

    public YCGLVideoView(Context context, boolean enableFragmentTrace) {
        super(context);
        init(enableFragmentTrace);
    }

    public YCGLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    @Override
    public void linkToStream(long sp, long vStreamIndex) {
        mVideoRender.linkToStream(sp, vStreamIndex);
        //通知播放成功
        playNotify.EndPlay(false);
    }

    @Override
    public void unLinkFromStream(long sp, long vStreamIndex) {
        mVideoRender.unLinkFromStream(sp, vStreamIndex);
        //停止播放监听
        if (playNotify != null) {
            playNotify.EndPlay(true);
        }
    }

    @Override
    public void release() {
        mVideoRender.release();
        //销毁播放器
        if (playNotify != null) {
            playNotify.Release();
            playNotify = null;
        }
    }

    @Override
    public void enableAutoOrientation(boolean enable) {
        mVideoRender.enableAutoOrientation(enable);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.GLView;
    }

    @Override
    public boolean setScaleMode(ScaleMode scaleMode) {
        return mVideoRender.setScaleMode(scaleMode);
    }

    @Override
    public ScaleMode getScaleMode() {
        return mVideoRender.getScaleMode();
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return mVideoRender.getBitmap();
    }

    @Override
    public void setPlayListner(PlayListner listner) {
        playNotify.setPlayListner(listner);
    }

    private void init(boolean enableFragmentTrace) {
        // The GLES version must be set before setRenderer, since GLSurfaceView fixes its context
        // setup once a renderer is installed.
        setEGLContextClientVersion(2);

        //初始化播放监听
        playNotify = new PlayNotify();
        playNotify.Init();

        // The renderer receives the same notifier, so frames it draws are reported through this
        // view's listener.
        mVideoRender = new GLVideoRender(playNotify, enableFragmentTrace);

        setRenderer(mVideoRender);
    }

    public RenderFrameBuffer getRenderFrameBuffer() {
        // Returns null when no renderer exists; otherwise the renderer's frame buffer.
        return mVideoRender != null ? mVideoRender.getRenderFrameBuffer() : null;
    }
}
