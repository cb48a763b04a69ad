/*
 * Runs on the loader's worker thread and turns each MSG_LOAD task into a bitmap for the UI thread.
 * A URL containing "dcim" is decoded as a local file. Otherwise the disk cache is tried, and on a
 * miss the image is downloaded, decoded, optionally cropped to the task's width and height, and
 * stored in both caches. Bitmaps go into the memory cache under the task key, with width and
 * height appended for sized tasks. Each MSG_LOAD that completes sends one MSG_RESULT to uiHandler
 * when it exists. UiHandler needs that to pop inFlight and let dispatchNext send the next task.
 */
package com.yy.wewatch.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Inner use Message Handler based on LooperThread. This object will be used by
 * ImageLoader for retriving Image in seperate thread, then send result back to
 * UI thread.
 * 
 */
final class LoaderHandler extends Handler
{

    /**
     * Shared loader whose caches, download method and displayFromDecoder flag are read and written
     * here from the worker thread.
     */
    final ImageLoader loader;

    /**
     * @param looper
     */
    public LoaderHandler(ImageLoader loader, Looper looper)
    {
        super(looper);
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case ImageLoader.MSG_LOAD: { // Loading
                Bitmap bitmap = null;

                if (msg.obj != null && msg.obj instanceof ImageLoadTask) {
                    ImageLoadTask currentTask = (ImageLoadTask) msg.obj;
                    String tempKey = currentTask.key;
                    String url = currentTask.url;
                    // A task without a URL still reports a null result, so the UI side removes it
                    // from inFlight and dispatches the next one.
                    if (url == null) {
                        if (loader.uiHandler != null) { // Send to uiHandler
                            loader.uiHandler.sendMessage(loader.uiHandler.obtainMessage(ImageLoader.MSG_RESULT, bitmap));
                        }
                        break;
                    } else if (url.toLowerCase().contains("dcim")) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 1;
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(url, opts);
                        // Sample size is the ARGB byte count divided by two million: a 4000 by
                        // 3000 photo gives 48,000,000 / 2,000,000 = 24, while images under 500,000
                        // pixels give 0, which the decoder treats as 1.
                        opts.inSampleSize = opts.outHeight * opts.outWidth * 4 / 2000000;
                        opts.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(url, opts);

                        // Sized tasks are scaled and center-cropped to width by height; the
                        // recycle option frees the larger decoded bitmap.
                        if (currentTask.width != 0 && currentTask.height != 0) {
                            bitmap = ThumbnailUtils.extractThumbnail(bitmap, currentTask.width, currentTask.height,
                                                                     ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                            loader.displayFromDecoder = true;
                        }
                    } else if (loader.diskCache != null) {
                        // Disk lookups use the same key as disk writes, size-suffixed for sized requests.
                        bitmap = loader.diskCache.get((currentTask.width != 0 && currentTask.height != 0)
                                ? tempKey + currentTask.width + currentTask.height : tempKey);

                        // A disk lookup clears displayFromDecoder even when it misses; a later
                        // successful download sets it back to true.
                        loader.displayFromDecoder = false;
                    }

                    // Hits are added to memory only when the key is absent, so an existing entry
                    // is not replaced.
                    if (bitmap != null) {
                        // Remember to memory cache
                        if (currentTask.width != 0 && currentTask.height != 0) {
                            if (loader.memoryCache.get(tempKey + currentTask.width + currentTask.height) == null) {
                                loader.memoryCache.put(tempKey + currentTask.width + currentTask.height, bitmap);
                            }
                        } else {
                            if (loader.memoryCache.get(tempKey) == null) {
                                loader.memoryCache.put(tempKey, bitmap);
                            }
                        }
                    } else {
                        try {
                            byte[] data = loader.download(url); // Download needed
                            if (data != null) {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inSampleSize = 1;
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                                // A decoded size above 1,200,000 bytes halves each dimension: 640
                                // by 480 needs 1,228,800 bytes, so it decodes at 320 by 240.
                                if (opts.outHeight * opts.outWidth * 4 > 800 * 1000 * 1.5) {
                                    opts.inSampleSize = 2;
                                }
                                opts.inJustDecodeBounds = false;
                                Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

                                if (currentTask.width != 0 && currentTask.height != 0) {
                                    tempBitmap = ThumbnailUtils.extractThumbnail(tempBitmap, currentTask.width,
                                                                                 currentTask.height,
                                                                                 ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                }
                                bitmap = tempBitmap;
                                // Without a bitmap or key nothing is cached, and the possibly null
                                // bitmap is still reported below.
                                if (null == bitmap || tempKey == null) {

                                } else {
                                    // Sized results use the key with width and height appended, so
                                    // key k at 100 by 80 becomes k10080, matching the disk lookup
                                    // above.
                                    if (currentTask.width != 0 && currentTask.height != 0) {
                                        // Save to disk cache
                                        if (loader.diskCache != null) {
                                            loader.diskCache.put(tempKey + currentTask.width + currentTask.height, bitmap);
                                        }
                                        // Save to memory cache
                                        loader.memoryCache.put(tempKey + currentTask.width + currentTask.height, bitmap);
                                    } else {
                                        // Save to disk cache
                                        if (loader.diskCache != null) {
                                            loader.diskCache.put(tempKey, bitmap);
                                        }
                                        // Save to memory cache
                                        loader.memoryCache.put(tempKey, bitmap);
                                    }
                                    loader.displayFromDecoder = true;
                                }
                            }
                        } catch (OutOfMemoryError e) {
                            // An out-of-memory error in this block is swallowed so the worker
                            // thread survives and a result is still reported below.
                            ;
                        }
                    }
                }
                // This send lets UiHandler pop inFlight and reset ready; without it no further
                // pending task would be dispatched.
                if (loader.uiHandler != null) { // Send to uiHandler
                    loader.uiHandler.sendMessage(loader.uiHandler.obtainMessage(ImageLoader.MSG_RESULT, bitmap));
                }
                break;
            }
            case ImageLoader.MSG_QUIT:
                // Stops this worker thread's looper, after which this handler processes no more
                // messages.
                Looper.myLooper().quit(); // Inner looper quit
                break;
            default:
                return;
        }
    }
}
