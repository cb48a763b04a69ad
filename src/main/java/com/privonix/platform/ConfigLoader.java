/*
 * Reads an optional UTF-8 text config from a fixed directory under external storage. It returns ""
 * when the file is absent, zero-length or fails to read, so callers only need to test for an empty
 * string.
 */
package com.privonix.platform;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class ConfigLoader {

    private static final String CONFIG_FILE_DIR  = "/yysdk/";
    private static final String CONFIG_FILE_NAME = "config.txt";

    public static String readConfig() {
        String content = "";

        String yyDir = CONFIG_FILE_DIR;
        String yyFile = CONFIG_FILE_NAME;

        // Builds the path as external storage path + "/yysdk/" + "config.txt".
        String fileName = Environment.getExternalStorageDirectory().getPath() + yyDir + yyFile;

        if(isFileExist(fileName))
            try
            {
                content = readSDFile(fileName);
            }
            catch(Throwable e)
            {
                Log.e("YCSDK", "loadConfig.readSDFile exception, " + e);
            }
        else
            Log.i("YCSDK", "loadConfig.readSDFile file not exist");

        return content;
    }

    public static Boolean isFileExist(String filePath) {
        if (FP.empty(filePath)) {
            return false;
        } else {
            try {
                File f = new File(filePath);
                // A zero-length file counts as absent, and any exception while checking also
                // yields false.
                if (!f.exists() || f.length() <= 0L) {
                    return false;
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static String readSDFile(String fileName) throws IOException
    {
        File file = new File(fileName);

        FileInputStream fis = new FileInputStream(file);

        // The buffer is sized from available() and filled by a single read call before the bytes
        // are decoded as UTF-8.
        int length = fis.available();

        byte [] buffer = new byte[length];
        fis.read(buffer);

        String res = EncodingUtils.getString(buffer, "UTF-8");

        fis.close();
        return res;
    }
}
