/*
 * Checks that Logger.info sends one line to logcat under tag WeWatch, ending with the caller's
 * class and file:line, and that the same line reaches the log file.
 */
package com.yy.wwbase.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void aLineNamesItsCallerAndReachesTheLogFile() throws Exception {
        ShadowLog.clear(); // the app's start logs too
        // The expected line is that of the Logger.info call, one below this one, so the two lines
        // must stay next to each other.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        Logger.info(this, "joined room 7");

        String where = "joined room 7(P:";
        String caller = "(C:LoggerTest)at (LoggerTest.java:" + line + ")";
        String logged = ShadowLog.getLogsForTag("WeWatch").get(0).msg;
        assertTrue(logged, logged.startsWith(where) && logged.endsWith(caller));
        File file = new File(AppPathUtil.getLogDir(), Logger.logFileName);
        String written = "";
        // The file is written asynchronously; the loop polls up to 100 times at 20 ms, about 2 s
        // in all.
        for (int i = 0; i < 100 && !written.contains(caller); i++) {
            Thread.sleep(20);
            written = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        }
        assertTrue(written, written.contains(caller));
    }
}
