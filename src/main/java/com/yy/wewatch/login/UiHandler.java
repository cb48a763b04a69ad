package com.yy.wewatch.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class UiHandler extends Handler
{

    final ImageLoader loader;
    /**
     * Held weakly only to check that the loader is still alive before handling.
     */
    private WeakReference<ImageLoader> mTargetRef = null;

    /**
     * @param loader Owning loader
     * @param weakTarget Loader held weakly to check it is still alive
     */
    public UiHandler(ImageLoader loader, ImageLoader weakTarget)
    {
        super();
        this.loader = loader;
        mTargetRef = new WeakReference<ImageLoader>(weakTarget);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (mTargetRef.get() == null) {
            return;
        }
        if (msg != null) {
            switch (msg.what) {
                case ImageLoader.MSG_RESULT:
                    // Pairs this result with the oldest in-flight task. remove() throws if the
                    // queue is empty, so each result needs a task added by dispatchNext.
                    ImageLoadTask current = loader.inFlight.remove();
                    // Find previous task, can be null
                    if (current != null && current.view != null && current.view.getTag() != null && current.url != null &&
                        msg.obj instanceof Bitmap && msg.obj != null) {
                        Bitmap bmpTemp = (Bitmap) (msg.obj);
                        // The view may have been given another URL since; its stale result is then
                        // dropped.
                        if (current.url.equals(current.view.getTag())) {
                            current.view.setImageBitmap(bmpTemp);
                            loader.displayFromDecoder = false;
                        }

                    }
                    break;
                default:
                    break;
            }
        }
        // Runs for every message, so loading continues even after a null or dropped result.
        loader.ready = true; // Set handler ready for next message
        if (loader.workerHandler != null) { // Pump Message from pending Stack
            loader.dispatchNext();
        }
    }
}
