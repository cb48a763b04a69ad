/*
 * Runs LogToES.LOGCAT_CMD as a process and gathers its whole output in memory, one line at a time.
 * It then writes that output to a new ".log" file. The file goes in the external-storage directory
 * given by LogToES.getLogPath(), named from the start time formatted with
 * LogToES.FILE_NAME_FORMAT. Any IOException is logged and the dump is dropped.
 */
package com.privonix.platform;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

final class LogcatWriter implements Runnable {
    public final void run() {
        try {
            // Captured before the command runs, so the file name reflects the start time rather
            // than the finish time.
            Date date = new Date();
            Process process = Runtime.getRuntime().exec(LogToES.LOGCAT_CMD);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            StringBuilder stringBuilder = new StringBuilder();
            // Ends only when the process closes its output, so the run lasts as long as the
            // command does.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
                stringBuilder.append(System.getProperty("line.separator"));
            }
            bufferedReader.close();
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String logDir = absolutePath + LogToES.getLogPath();
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = new File(logDir + File.separator + LogToES.FILE_NAME_FORMAT.format(date) + ".log");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Opened without append, so a file with the same name is overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(logFile);
            fileOutputStream.write(stringBuilder.toString().getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            Log.e("yy", "Failed to writeAllLogsToFile " + e);
        }
    }
}
