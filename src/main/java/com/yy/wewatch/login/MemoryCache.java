/*
 * Sizes an LRU bitmap cache by each bitmap's byte count, so the constructor's size argument is a
 * byte budget, not an entry count.
 */
package com.yy.wewatch.login;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LruCache of bitmaps, sized by the byte count of each bitmap.
 * 
 */
final class MemoryCache extends LruCache<String, Bitmap>
{
    final ImageLoader loader;

    MemoryCache(ImageLoader loader, int size)
    {
        super(size);
        this.loader = loader;
    }

    @Override
    protected final int sizeOf(String key, Bitmap bmp)
    {
        return sizeOfBitmap(bmp);
    }

    private static int sizeOfBitmap(Bitmap bmp)
    {
        return bmp.getRowBytes() * bmp.getHeight();
    }

}
