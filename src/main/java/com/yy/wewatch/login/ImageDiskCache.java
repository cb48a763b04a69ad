package com.yy.wewatch.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Persisted cache with LRU strategy to save images to the file system.
 * 
 */
public final class ImageDiskCache
{
    /**
     * Growth settings for the index map; 32 slots at 0.75 resize once more than 24 entries are
     * held.
     */
    private static final float LOAD_FACTOR = 0.75f;
    private static final int INITIAL_CAPACITY = 32;
    /**
     * At most this many files are evicted per put, so the limits can stay exceeded until later
     * puts.
     */
    private static final int MAX_EVICT_BATCH = 4;
    /**
     * Every cache file name starts with this; CacheFileFilter matches the same literal, so both
     * must change together.
     */
    private static final String PREFIX = "cache_";
    private static final FilenameFilter CACHE_FILTER = new CacheFileFilter();

    private final File cacheDir; // Directory to save files
    /**
     * Maps each key to an absolute file path. It is kept only in memory; files left by an earlier
     * run are indexed again lazily by get.
     */
    private final Map<String, String> entries; // Index for the data
    private int entryCount = 0;
    /**
     * Sum of the indexed file lengths in bytes, held in an int.
     */
    private int totalSize = 0;

    private final int maxEntries = 64;
    private long maxBytes = (long) (1024 * 1024 * 5);
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 70;
    private final int bufferSize = 1024 * 4;

    /**
     * Default constructor should be only used from inside.
     * 
     * @param cacheDir The directory to save files
     */
    private ImageDiskCache(File cacheDir)
    {
        // Replaces the field initializer: 1024 * 1024 * 10 * 10 = 104,857,600 bytes (100 MiB).
        maxBytes = 1024 * 1024 * 10 * 10;
        // Access order (third argument true) makes get() move an entry to the tail, so the head is
        // always the least recently used. put and get lock this wrapper's monitor.
        entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));
        this.cacheDir = cacheDir;
    }

    /**
     * Static Factory.
     * 
     * @param cacheDir The directory to save files
     * @return ImageDiskCache Returns null if couldn't be initiated in available
     *         cacheDir.
     */
    public static ImageDiskCache open(File cacheDir)
    {
        // mkdirs may fail without an exception; the directory and write checks below decide.
        // Callers must handle a null result.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return (cacheDir.isDirectory() && cacheDir.canWrite()) ? new ImageDiskCache(cacheDir) : null;
    }

    /**
     * Returns a corresponding file path for the given cache key.
     * 
     * @param key Identifier of a cache
     * @return File path to the cache data or null if the key can't be encoded
     */
    private String pathFor(String key)
    {
        return buildPath(cacheDir, key);
    }

    /**
     * Returns a corresponding file path for the given cache key.
     * 
     * @param dir Cache directory
     * @param key Identifier of a cache
     * @return File path to the cache data or null if the key can't be encoded
     */
    private static String buildPath(File dir, String key)
    {
        try {
            // '*' is dropped before encoding and the prefix is added, e.g. key "a b/c" becomes
            // "cache_a+b%2Fc", one file name with no separators.
            key = PREFIX + URLEncoder.encode(key.replace("*", ""), "UTF-8");
            return dir.getAbsolutePath() + File.separator + key;
        } catch (UnsupportedEncodingException e) {
            ;
        }
        return null;
    }

    /**
     * Specify compression configuration that saves files to be saved in disk.
     * 
     * @param format PNG, JPEG.etc
     * @param quality compression quality, 0 - 100
     */
    private void setCompression(Bitmap.CompressFormat format, int quality)
    {
        compressFormat = format;
        this.quality = quality;
    }

    /**
     * Stores given Bitmap mapping to specified key.
     * 
     * @param key Identifier with a cache
     * @param bitmap To save
     */
    public final void put(String key, Bitmap bitmap)
    {
        // Locks the same monitor as the synchronized map, so the index, the counters and the files
        // change together.
        synchronized (entries) {
            // Find if already exists or not
            if (entries.get(key) != null) {
                // An existing key is kept as it is; the lookup above also marks it most recently
                // used.
                return;
            }
            try {
                String file = pathFor(key);
                // The key is indexed only when compress reports success; I/O errors leave the
                // index untouched.
                if (writeBitmap(bitmap, file)) {
                    entries.put(key, file);
                    entryCount = entries.size(); // Keep the entry count
                    // The length is read after the stream is closed, so it counts the whole
                    // written file.
                    totalSize += new File(file).length(); // Add intrinsic size
                    trim();
                }
            } catch (java.io.FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
    }

    /**
     * Indexes a file already on disk without trimming; callers must hold the entries lock.
     */
    private void put(String key, String file)
    {
        entries.put(key, file);
        entryCount = entries.size(); // Keep the entry count
        totalSize += new File(file).length(); // Add intrinsic size
    }

    /**
     * Keeps size of this cache, it's a LRU standard. If it exceeds capacity,
     * eject entry from first in this batch and continue to check out.
     */
    private void trim()
    {
        // LinkedHashMap saves most recent used to last, so we delete from the
        // begin in batch
        for (int i = 0; i < MAX_EVICT_BATCH; i++) {
            // Each pass evicts the head while either limit is exceeded; e.g. 66 entries against a
            // limit of 64 take two passes.
            if (entryCount > maxEntries || totalSize > maxBytes) {
                Map.Entry<String, String> oldest = entries.entrySet().iterator().next();
                File file = new File(oldest.getValue());
                long len = file.length(); // Gets file length before removal
                entries.remove(oldest.getKey()); // Remove entry first
                file.delete(); // Then delete the file
                entryCount = entries.size(); // Keep the entry count
                totalSize -= len; // Deduct the removed size
            }
        }
    }

    /**
     * Lookup mapping with specified key.
     * 
     * @param key Identifier with a cache
     * @return Bitmap object, or null
     */
    public final Bitmap get(String key)
    {
        synchronized (entries) {
            try {
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                // Every read decodes at half width and half height, e.g. an 800x600 file gives
                // 400x300.
                bfo.inSampleSize = 2;
                String val = entries.get(key);
                if (val != null) {
                    return BitmapFactory.decodeFile(val, bfo);
                }
                // Not indexed: a file with the derived name may remain from an earlier run, so it
                // is indexed again before decoding.
                String file = pathFor(key);
                if (new File(file).exists()) {
                    put(key, file); // Restore its entry
                    return BitmapFactory.decodeFile(file, bfo);
                }
            } catch (OutOfMemoryError e) {
            }
            // A missing entry and running out of memory during decode both give null.
            return null;
        }
    }

    /**
     * Returns true if the key is indexed, or if its file is found and then indexed; otherwise
     * false.
     */
    private boolean restoreEntry(String key)
    {
        if (!entries.containsKey(key)) {
            String file = pathFor(key);
            if (new File(file).exists()) {
                put(key, file); // Restore its entry
            } else {
                return false;
            }
        }
        return true;
    }

    private void clear()
    {
        deleteCacheFiles(cacheDir);
    }

    /**
     * Deletes the cache files inside the cache subdirectory named by key.
     *
     * @param c Context
     * @param key Name of the cache subdirectory
     */
    private static void removeCached(Context c, String key)
    {
        deleteCacheFiles(fileFor(c, key));
    }

    private static void deleteCacheFiles(File dir)
    {
        // Only names starting with the cache prefix are deleted; other files and subdirectories
        // stay.
        File[] files = dir.listFiles(CACHE_FILTER);
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Returns the file with the given name inside the application cache directory.
     *
     * @param c Context
     * @param key Name inside the cache directory
     * @return File inside the cache directory
     */
    public static File fileFor(Context c, String key)
    {
        // Only builds the path; the directory is not created here.
        return new File(c.getCacheDir().getPath() + File.separator + key);
    }

    /**
     * Write image to file.
     *
     * @param bitmap The bitmap to be saved in the local disk
     * @param file The file path of the bitmap
     * @return Was saving successful
     * @throws IOException
     * @throws java.io.FileNotFoundException
     */
    private boolean writeBitmap(Bitmap bitmap, String file) throws IOException, java.io.FileNotFoundException
    {
        boolean result = true;
        OutputStream os = null;
        try {
            // Opening truncates any existing file of the same name.
            os = new BufferedOutputStream(new FileOutputStream(file), bufferSize);
            result = bitmap.compress(compressFormat, quality, os);
        } finally {
            if (os != null) {
                os.close(); // Make sure the stream closed under unexpected
                            // circumstance
            }
        }

        return result;
    }
}
