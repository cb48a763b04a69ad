/*
 * Enum singleton for logging. With a printer set, calls are passed straight through. Otherwise
 * messages are formatted, written to the Android log, and buffered with a timestamp. Once the
 * buffer holds 50 lines it is posted to the sink as a LogWriter. release clears only the sink, so
 * buffered lines stay in memory.
 */
package com.yy.yyappupdate.log;

import android.util.Log;

import com.yy.yyappupdate.query.LogWriter;
import com.yy.yyappupdate.query.TaskDispatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * @description : 日志输出Impl
 */
public enum ULogImpl {
    INSTANCE;

    private static final String TAG = "AppUpdate";
    /**
     * Checked after every append; for example, the 50th entry gives size 50, which is at least 50,
     * so flush runs.
     */
    private static final int MAX_BUFFER = 50;

    private final List<String> buffer = new LinkedList<>();
    /**
     * Uses a fixed pattern in local time, for example a timestamp followed by the message, joined
     * by a space.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private String moduleName;
    private TaskDispatcher sink;
    private LogPrinter printer;

    public final void init(String name, LogPrinter logPrinter, TaskDispatcher taskSink) {
        moduleName = name;
        sink = taskSink;
        printer = logPrinter;
    }

    public final void release() {
        sink = null;
    }

    public final void println(int priority, String message, Object... args) {
        if (printer != null) {
            printer.print(priority, message, args);
        } else {
            // Formatting happens only when args are given, so a message containing % with no args
            // is logged as written.
            if (args.length > 0) {
                message = String.format(message, args);
            }
            // The levels 3 to 6 match Android's Log DEBUG, INFO, WARN and ERROR priorities.
            Log.println(priority, TAG, message);
            appendEntry(message);
            flushIfFull();
        }

    }

    public final void flush() {
        if (printer != null) {
            return;
        }

        if (buffer.isEmpty()) {
            return;
        }

        // Without a sink nothing is posted and the buffer keeps growing. Each later line then
        // calls flush again once the size is at least 50.
        if (sink != null) {
            synchronized (buffer) {
                // The buffer list itself is handed to LogWriter, and this method does not clear
                // it.
                LogWriter logWriter = new LogWriter(moduleName, buffer);
                sink.post(logWriter);
            }
        }
    }

    private void appendEntry(String message) {
        synchronized (buffer) {
            buffer.add(String.format("%s %s", dateFormat.format(new Date()), message));
        }
    }

    private void flushIfFull() {
        if (buffer.size() >= MAX_BUFFER) {
            flush();
        }
    }
}
