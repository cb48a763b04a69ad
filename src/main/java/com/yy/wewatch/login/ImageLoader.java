package com.yy.wewatch.login;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Loads images into ImageViews, backed by a memory cache and a disk cache.
 * 
 */
public final class ImageLoader
{
    /**
     * Message codes of LoaderHandler and UiHandler.
     */
    static final int MSG_LOAD = 1;
    static final int MSG_RESULT = 2;
    static final int MSG_QUIT = 3;

    Handler workerHandler;
    /**
     * The newest request is served first; enqueue keeps at most one pending task per view.
     */
    public Stack<ImageLoadTask> pending = new Stack<ImageLoadTask>(); // Stack
                                                                      // for
                                                                      // incoming
                                                                      // tasks,
                                                                      // last
                                                                      // in
                                                                      // first
                                                                      // out

    Queue<ImageLoadTask> inFlight = new LinkedList<ImageLoadTask>(); // Tasks
                                                                     // that
                                                                     // get
    // fired to be
    // processed

    public LruCache<String, Bitmap> memoryCache;
    /**
     * Null when the cache directory cannot be created or written; every use checks for that.
     */
    public ImageDiskCache diskCache;

    // The request flag to load next Message object
    boolean ready = true;
    // Whether the last bitmap was freshly decoded rather than read from the
    // disk cache
    boolean displayFromDecoder = true;
    private String mDiskCachePath = "";
    // Delivers loading results back on the UI thread
    Handler uiHandler = null;

    public static ImageLoader instance;

    private HttpClient httpClient;

    private static final String THUMBNAIL_DIR = "thumbnails";

    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 100;// 100M

    /**
     * Private Constructor. Use ImageLoader.getInstance() to get an instance of
     * ImageLoader.
     */
    private ImageLoader(Context context)
    {
        // The no-argument Handler binds to the calling thread's looper, which is why getInstance
        // requires the main thread.
        uiHandler = new UiHandler(this, this);

        // Create an HTTP client
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        // Connect and read timeouts of 20 seconds each.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Create and initialize scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // Create an HttpClient with the ThreadSafeClientConnManager.
        final ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(cm, params);
        int cacheSize;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();

        // The memory cache gets one eighth of the memory class, capped at 32 MB, so at most 4 MiB;
        // e.g. a class of 24 gives 3 MiB.
        if (memClass > 32) {
            memClass = 32;
        }

        cacheSize = 1024 * 1024 * memClass / 8;

        memoryCache = new MemoryCache(this, cacheSize);

        // External storage when it is mounted, otherwise the thumbnails folder in the app cache.
        final String externalPath = externalImageDir();
        File file = null;
        if (TextUtils.isEmpty(externalPath)) {
            file = ImageDiskCache.fileFor(context, THUMBNAIL_DIR);
            this.mDiskCachePath = file.getAbsolutePath();
        } else {
            file = new File(externalPath);
            this.mDiskCachePath = externalPath;
        }
        // Open a file cache
        diskCache = ImageDiskCache.open(file);
    }

    /**
     * Static factory method. DO NOT INSTANT ImageLoader class directly in your
     * custom code.
     * 
     * @return instance of an ImageLoader
     */
    public static ImageLoader getInstance()
    {
        // Also keeps creation on one thread, since instance has no other guard.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (!hasInstance()) {
            instance = new ImageLoader(WeWatchApplication.getInstance());
        }
        return instance;
    }

    /**
     * Returns if instance has already been created.
     * 
     * @return true if exists, false if not
     */
    private static boolean hasInstance()
    {
        return instance != null;
    }

    public static String externalImageDir()
    {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Null when external storage is not mounted.
            path = Environment.getExternalStorageDirectory().getPath() + "/WeWatch/AndroidImage/";
        }
        return path;
    }

    /**
     * Load Image with ImageView and URL.
     */
    public final void display(ImageView view, String url, int loadingResource)
    {
        if (view == null) { // Check null
            return;
        }
        // The placeholder is shown even when the URL is empty.
        if (loadingResource > 0) { // Set default loading icon
            view.setImageResource(loadingResource);
        }
        if (url == null || url.equals("")) {
            return;
        }
        // Tag view with url
        view.setTag(url);

        // Compute cache key and check memory cache
        String key = ImageFileResolver.toCacheKey(url);
        // A null key stops here, before any task is queued.
        if (key == null) {
            return;
        }

        // The tag set above lets UiHandler drop a late result if the view has since been given
        // another URL.
        Bitmap result = memoryCache.get(key);
        if (result != null) {
            view.setImageBitmap(result);
            return;
        }

        // Compose new task
        ImageLoadTask task = new ImageLoadTask(this, view, url, key, loadingResource);
        // Start loading task
        enqueue(task);
    }

    /**
     * Load image with URL.
     */
    @Deprecated
    private void displaySized(ImageView view, String url, int width, int height)
    {
        if (view == null) { // Check null
            return;
        }
        view.setImageResource(R.drawable.loading);

        if (url == null || url.equals("")) {
            return;
        }

        // Tag view with url
        view.setTag(url);

        // Check memory cache
        Bitmap result = memoryCache.get(url + width + height);
        // The memory key is the URL with width and height appended as text.
        if (result != null) {
            view.setImageBitmap(result);
        } else {
            // Compute cache key
            String key = ImageFileResolver.toCacheKey(url);
            if (key != null) { // Start new loading task
                ImageLoadTask task = new ImageLoadTask(this, view, url, key, width, height);
                enqueue(task);
            }
        }
    }

    public final void enqueue(ImageLoadTask task)
    {
        // Older pending requests for the same view are dropped, so a reused view only loads its
        // latest URL.
        Iterator<ImageLoadTask> iter = pending.iterator();
        while (iter.hasNext()) {
            ImageLoadTask current = iter.next();
            if (current.view == task.view) {
                iter.remove();
            }
        }
        pending.push(task);
        dispatchNext();
    }

    /**
     * Pump Message from uiHandler to Loader Message Handler.
     */
    final void dispatchNext()
    {
        // Create the worker thread lazily
        if (workerHandler == null) {
            // Created once; all loads then run in order on this single thread.
            HandlerThread thread = new HandlerThread("image_loader");
            thread.start();
            workerHandler = new LoaderHandler(this, thread.getLooper());
        }
        // if handler is ready & Message exist
        if (ready && pending.size() > 0) {
            // Only one task is in flight at a time: ready stays false until UiHandler handles the
            // result and calls back here.
            ImageLoadTask task = pending.pop();
            // Start loading in thread
            Message msg = workerHandler.obtainMessage(MSG_LOAD, task);
            // inFlight is FIFO, matching the order in which results come back from the single
            // worker.
            workerHandler.sendMessage(msg);
            ready = false; // Not ready for next msg
            // Track this task
            inFlight.add(task);
        }
    }

    /**
     * Utility to set given Bitmap to View.
     * 
     * @param view
     * @param bitmap
     */
    private static void showBitmapOnView(ImageView view, Bitmap bitmap)
    {
        view.setImageBitmap(bitmap);
    }

    /**
     * Method to download image from given URL, not supposed to be called
     * directly by user, only available for inner object. Bitmap will be from
     * bytes of which actual format is unknown. This is 'blocking' http request.
     * 
     * @param url The URL to retrieve image data
     * @return Raw image bytes, or null on failure
     */
    final byte[] download(String url)
    {
        // Blocking; call only from the worker thread. The whole body is buffered in memory, and
        // any exception gives null.
        byte[] data = null;
        try {
            HttpGet request = new HttpGet(url);
            HttpResponse response = httpClient.execute(request);
            data = EntityUtils.toByteArray(response.getEntity());
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    /**
     * Calculate cachekey from given URL.
     * 
     * @param url The URL we want to use a key
     * @return String version of cachekey
     */
    private static String keyFor(String url)
    {
        return ImageFileResolver.toCacheKey(url);
    }

    /**
     * Clears all pending tasks.
     */
    private void cancelAll()
    {
        // Clears only pending tasks; one already sent to the worker still completes.
        pending.clear();
    }

    /**
     * Creates a new DefaultHttpClient with a thread-safe connection manager.
     * 
     * @return new DefaultHttpClient
     */
    private static HttpClient createHttpClient()
    {
        // Create an HTTP client
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Create and initialize scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // Create an HttpClient with the ThreadSafeClientConnManager.
        final ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        // Same settings as the client built in the constructor.
        return new DefaultHttpClient(cm, params);
    }

    /**
     * Close connections.
     */
    private void shutdownHttp()
    {
        // Closes all pooled connections of this client.
        if (httpClient != null && httpClient.getConnectionManager() != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
