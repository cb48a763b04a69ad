/*
 * Routes native log lines to Logger at a matching level and reports free storage in megabytes.
 * LogText maps the native numeric level to a Logger call and tags each line with the core id and a
 * level word. getAvailableSize asks StatFs about external storage when it is mounted, and about
 * the root directory otherwise.
 */
package com.zalsaza.live.utils;

import com.yy.wwbase.util.Logger;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/*
* Simple class to lead YCLog API from native to java level
*/
public class YCLogProxy {
    /**
     * Shared instance used only as the tag object passed to Logger.
     */
    static YCLogProxy myInstance = new YCLogProxy();
    static final int kLogTrace   = 0,
                     kLogDebug   = 1,
                     kLogInfo    = 2,
                     kLogWarning = 3,
                     kLogError   = 4,
                     kLogAssert  = 5;

    /**
     * Levels outside 0–5 are dropped without logging. Assert and error both go to Logger.error.
     */
    public static void LogText(int level, int coreID, String text) {

        switch (level) {
        case kLogTrace:
            // Trace has no Logger level of its own, so it goes to debug marked VERB.
            Logger.debug(myInstance, "[%d] VERB %s", coreID, text);
            break;
        case kLogDebug:
            Logger.debug(myInstance, "[%d] DEBUG %s", coreID, text);
            break;
        case kLogInfo:
            Logger.info(myInstance, "[%d] INFO %s", coreID, text);
            break;
        case kLogWarning:
            Logger.warn(myInstance, "[%d] WARN %s", coreID, text);
            break;
        case kLogAssert:
        case kLogError:
            Logger.error(myInstance, "[%d] ERRO %s", coreID, text);
            break;
        default:
            break;
        }
    }

    /**
     * 获取磁盘可用空间大小
     * @return 可用空间大小（MB）
     */
    public static int getAvailableSize(){

        String sdcard = Environment.getExternalStorageState();
        String state = Environment.MEDIA_MOUNTED;
        File file = null;
        StatFs statFs = null;

        //首先判断SD卡是否存在，sdcard==state判断sdcard是否已经存在
        if(sdcard.equals(state)){
            //获得可用存储块的数量：avilableBlocks
            file = Environment.getExternalStorageDirectory();
            statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSize();
            long avilableBlocks = statFs.getAvailableBlocks();
            // avilableBlocks is a long, so the product is computed in long and cannot overflow
            // int; for example, 262144 blocks of 4096 bytes give 1073741824 bytes, which is 1024
            // MB.
            long mbAvailableSize = avilableBlocks*blockSize/1024/1024;
            return (int)mbAvailableSize;
        }else{
            //如果SD卡不存在就返回机身的可用空间
            file = Environment.getRootDirectory();
            statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            long avilableBlocks = statFs.getAvailableBlocks();
            // Same calculation as above, using the root directory's free blocks.
            long mbAvailableSize = avilableBlocks*blockSize/1024/1024;
            return (int)mbAvailableSize;
        }
    }

}
