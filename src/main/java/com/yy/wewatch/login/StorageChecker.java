/*
 * Measures free space on the filesystem that holds the app's cache directory. It also owns a
 * handler bound to the main looper, so the low-storage warning always runs on the UI thread.
 */
package com.yy.wewatch.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.yy.wewatch.WeWatchApplication;

public final class StorageChecker
{
  private static final long MIN_FREE_MB = 100L;
  private static final double MIN_FREE_RATIO = 0.13D;
  /**
   * The same text that StorageWarningHandler shows in its toast.
   */
  private static final String LOW_STORAGE_WARNING = "\u624B\u673A\u5185\u5B58\u4E0D\u591A\u4E86\uFF0C\u8BF7\u7559\u610F\u6E05\u7406";
  private static Handler warningHandler = new StorageWarningHandler(Looper.getMainLooper());

  private static Handler getWarningHandler()
  {
    return warningHandler;
  }

  private static StorageInfo getStorageInfo()
  {
    Context localContext = WeWatchApplication.getInstance();
    StorageInfo localObject = new StorageInfo();
    // Without an application instance there is nothing to measure, so null is returned instead of
    // the default StorageInfo.
    if (localContext == null)
    {
      localObject = null;
    }
    else
    {
      StatFs localStatFs = new StatFs(localContext.getCacheDir().getAbsolutePath());
      long l1 = localStatFs.getBlockSize();
      long l2 = localStatFs.getBlockCount();
      long l3 = localStatFs.getFreeBlocks();
      // free bytes converted to megabytes
      localObject.freeMegabytes = (l1 * l3 >> 20);
      // Example: 500000 free blocks of 4096 bytes are 2,048,000,000 bytes, and shifting right by
      // 20 gives 1953 MB; out of 4000000 blocks the ratio is 0.125.
      localObject.freeRatio = ((double)l3 / l2);
    }
    return localObject;
  }
}
