/*
 * Fetches a list of VideoUrl entries from one fixed HTTP address and caches it on the device. The
 * response text is parsed by XmlHelper, and the cache lives in private SharedPreferences as a
 * Base64 string of the Java-serialized list, next to a timestamp. isExpired compares that
 * timestamp against a ten-minute window, and the timestamp changes only when saveVideoUrlList
 * succeeds in writing a list. Every method reassigns the static mSharedPreferences field, and the
 * static stream fields are shared by save and load.
 */
package com.zalsaza.playersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.zalsaza.playersdk.model.VideoUrl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ConfigCDNDBHelper {
    public static final String LOG_NAME = "ConfigCDNDBHelper";
    /**
     * Both network methods request this one fixed address and expect XML in the response body.
     */
    private static final String CDN_HOST =
        "http://playerconf.example/tfboys.jpg";

    private static final String SHAREDPREFERENCES_NAME = "cdnurl";
    /**
     * These are static so the finally blocks can close them and set them back to null after each
     * save.
     */
    private static ObjectOutputStream oos = null;
    private static ByteArrayOutputStream baos = null;
    private static SharedPreferences mSharedPreferences = null;
    private static final String CDN_URL_TIME = "cdn_url_time";//上一次CDN的缓存时间
    private static final String OBJECT_NAME = "videourl";
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static final long CDN_EXPIRED_TIME = 10 * 60 * 1000;//过期时间

    /**
     * When nothing is stored, the default of 0 makes the difference the whole current epoch time,
     * so the first check is always expired. For example, saved at T, a check at T+600000 gives
     * false and a check at T+600001 gives true.
     */
    public static boolean isExpired(Context ctx) {
        mSharedPreferences = ctx.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        long cdnTime = mSharedPreferences.getLong(CDN_URL_TIME, 0);
        if (System.currentTimeMillis() - cdnTime > CDN_EXPIRED_TIME) {
            //过期
            return true;
        } else {
            return false;
        }
    }

    /**
     * commit writes synchronously, so a following isExpired call sees the new time.
     */
    public static void saveCDNTime(Context ctx) {
        mSharedPreferences = ctx.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        long cdnTime = System.currentTimeMillis();
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putLong(CDN_URL_TIME, cdnTime);
        mEditor.commit();
    }

    /**
     * Holds the body of the most recent asynchronous response and is overwritten on every
     * callback.
     */
    static String urlResults = "";

    /**
     * Blocks the calling thread for the whole request, and returns null when the response text is
     * empty.
     */
    public static List<VideoUrl> getVideoUrlListFromNet(Context ctx) {
        String result = HttpUtils.doGet(CDN_HOST);
        Log.i(LOG_NAME, "---getVideoUrlListFromNet--:" + result);
        return XmlHelper.getCDNVideoUrl(result);
    }

    public interface IAsynCallBack {
        public void onRequestComplete(List<VideoUrl> urlsList);
    }

    /**
     * The callback may receive null for an empty response, and a null callback only causes the
     * result to be logged.
     */
    public static void getVideoUrlListFromNetAsyn(Context ctx, final IAsynCallBack back) {
        HttpUtils.doGetAsyn(CDN_HOST, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                urlResults = result;
                List<VideoUrl> list = XmlHelper.getCDNVideoUrl(urlResults);
                Log.i(LOG_NAME, "---getVideoUrlListFromNet--:" + list);
                if (back != null) {
                    back.onRequestComplete(list);
                }

            }
        });
    }

    /**
     * Any decode or deserialization failure, including when nothing has been stored yet, is
     * caught, and null is returned.
     */
    public static List<VideoUrl> getVideoUrlListFromLocal(Context ctx) {
        List<VideoUrl> vUrlList = null;

        mSharedPreferences = ctx.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        try {
            String ret = mSharedPreferences.getString(OBJECT_NAME, "");
            byte[] base64Test = Base64.decode(ret.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Test);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The cast is unchecked, and the stored object is whatever saveVideoUrlList
            // serialized.
            vUrlList = (List<VideoUrl>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                    oos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                    baos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        Log.i(LOG_NAME, "---getVideoUrlListFromLocal---:" + vUrlList);
        return vUrlList;
    }

    /**
     * A null list returns early without touching the timestamp, so an expired cache stays expired.
     */
    public static void saveVideoUrlList(Context ctx, List<VideoUrl> list) {
        if (list == null) {
            return;
        }

        mSharedPreferences = ctx.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        try {


            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(list);

            // DEFAULT flags are used both here and in the decode in getVideoUrlListFromLocal, so
            // the text round-trips.
            String base64Test = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putString(OBJECT_NAME, base64Test);
            mEditor.commit();
            // Stamped only after the list commit, so an IOException during serialization skips
            // this and leaves the old time in place.
            saveCDNTime(ctx);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                    oos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                    baos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
