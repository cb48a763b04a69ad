/*
 * Formats log messages with the process id, thread id, a class label and the calling source
 * location, and sends them to Android logcat under one fixed tag. Some variants also queue the
 * text for writing to a log file. File writes go through a single-thread executor as LogWriteTask
 * instances, so they run off the calling thread in submission order. While a listener is set, the
 * level methods skip both console output and file queueing, so the message is dropped. The caller
 * location is found by walking the current thread's stack past Logger's own frames. Stack dumps
 * filter frames by a substring kept in an atomic reference.
 */
package com.yy.wwbase.util;

import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class Logger {
    /**
     * Set through setListener; a non-null value makes every level method, verbose through error,
     * skip its output.
     */
    private static LogListener listener = null;
    private static long smallSizeLimit = 128 * 1024;
    private static long largeSizeLimit = 256 * 1024;
    /**
     * One worker thread, so queued file writes never overlap and are applied in the order they
     * were queued.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * File name that each LogWriteTask passes to AppPathUtil.writeLog; it is public and mutable,
     * so a change affects every task that runs after it.
     */
    public static String logFileName = "kuaikan.txt";

    private static boolean isEnabled() {
        return true;
    }

    private static String getLogTag() {
        return "WeWatch";
    }

    private static String getFeedbackTag() {
        return "FeedBackLogString";
    }

    private static void setListener(Object listener_) {
        // The cast throws ClassCastException for an object that is not a LogListener; passing null
        // clears the listener and re-enables output.
        listener = (LogListener) listener_;
    }

    /**
     * Formatting happens first, so a bad format or argument mismatch throws IllegalFormatException
     * before anything is logged, and only that exception's stack trace is printed.
     */
    private static void verbose(Object obj, String format, Object ... args) {
        try {
            String message = String.format(format, args);
            int lineNum = getCallerLineNumber();
            String fileName = getCallerFileName();
            String string = formatLogMessage(obj, fileName, lineNum, message);
            if (null != listener) {
                // console output is suppressed while a listener is set
            }
            else {
                Log.v(getLogTag(), string);
            }
        }
        catch (IllegalFormatException e) {
            e.printStackTrace();
        }
    }

    private static void verbose(Object obj, String msg) {
        int lineNum = getCallerLineNumber();
        String fileName = getCallerFileName();
        String string = formatLogMessage(obj, fileName, lineNum, msg);
        if (null != listener) {
            // console output is suppressed while a listener is set
        }
        else {
            Log.v(getLogTag(), string);
        }
    }

    public static void debug(Object obj, String format, Object... args) {
        try {
            String message = String.format(format, args);
            int lineNum = getCallerLineNumber();
            String fileName = getCallerFileName();
            String string = formatLogMessage(obj, fileName, lineNum, message);
            if (null != listener) {
                // console output is suppressed while a listener is set
            }
            else {
                Log.d(getLogTag(), string);
            }

        }
        catch (IllegalFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the formatted variant, this also queues a file write, but only when
     * AppVersion.isDebug() is true. It returns msg unchanged, so the call can be used inside an
     * expression.
     */
    public static String debug(Object obj, String msg) {
        int lineNum = getCallerLineNumber();
        String fileName = getCallerFileName();
        String string = formatLogMessage(obj, fileName, lineNum, msg);
        if (null != listener) {
            // console output is suppressed while a listener is set
        }
        else {
            Log.d(getLogTag(), string);
            if (AppVersion.isDebug()) {
                enqueueWrite(string);
            }
        }
        return msg;
    }

    /**
     * Logs only the location header; the throwable's trace goes to Log.d and is not queued for the
     * file.
     */
    private static void debugWithThrowable(Object obj, Throwable t) {
        int lineNum = getCallerLineNumber();
        String fileName = getCallerFileName();
        String methodName = getCallerMethodName();
        String string = formatExceptionMessage(obj, methodName, fileName, lineNum);
        if (null != listener) {
            // console output is suppressed while a listener is set
        }
        else {
            Log.d(getLogTag(), string, t);
        }
    }

    public static void info(Object obj, String format, Object... args) {
        try {
            String message = String.format(format, args);
            int lineNum = getCallerLineNumber();
            String fileName = getCallerFileName();
            String string = formatLogMessage(obj, fileName, lineNum, message);
            if (null != listener) {
                // console output is suppressed while a listener is set
            }
            else {
                Log.i(getLogTag(), string);
            }
        }
        catch (IllegalFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The plain-message info, warn and error calls each queue the formatted line for the file in
     * any build, while their format-string variants only go to logcat.
     */
    public static void info(Object obj, String msg) {
        int lineNum = getCallerLineNumber();
        String fileName = getCallerFileName();
        String string = formatLogMessage(obj, fileName, lineNum, msg);
        if (null != listener) {
            // console output is suppressed while a listener is set
        }
        else {
            Log.i(getLogTag(), string);
            enqueueWrite(string);
        }
    }

    public static void warn(Object obj, String format, Object... args) {
        try {
            String message = String.format(format, args);
            int lineNum = getCallerLineNumber();
            String fileName = getCallerFileName();
            String string = formatLogMessage(obj, fileName, lineNum, message);
            if (null != listener) {
                // console output is suppressed while a listener is set
            }
            else {
                Log.w(getLogTag(), string);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void warn(Object obj, String msg) {
        int lineNum = getCallerLineNumber();
        String fileName = getCallerFileName();
        String string = formatLogMessage(obj, fileName, lineNum, msg);
        if (null != listener) {
            // console output is suppressed while a listener is set
        }
        else {
            Log.w(getLogTag(), string);
            enqueueWrite(string);
        }
    }

    public static void error(Object obj, String format, Object... args) {
        try {
            String message = String.format(format, args);
            int lineNum = getCallerLineNumber();
            String fileName = getCallerFileName();
            String string = formatLogMessage(obj, fileName, lineNum, message);
            if (null != listener) {
                // console output is suppressed while a listener is set
            }
            else {
                // A trailing Throwable argument is also handed to Log.e so its stack trace is
                // logged. For example, error(this, "load %s failed", path, ex) formats with path,
                // since String.format ignores the extra argument, and then logs ex's trace.
                if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
                    Log.e(getLogTag(), string, (Throwable) args[args.length - 1]);
                }
                else {
                    Log.e(getLogTag(), string);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void error(Object obj, String msg) {
        int lineNum = getCallerLineNumber();
        String fileName = getCallerFileName();
        String string = formatLogMessage(obj, fileName, lineNum, msg);
        if (null != listener) {
            // console output is suppressed while a listener is set
        }
        else {
            Log.e(getLogTag(), string);
            enqueueWrite(string);
        }
    }

    /**
     * Logs a header naming the caller's method, file and line, and Log.e appends t's stack trace;
     * nothing is queued for the file.
     */
    public static void error(Object obj, Throwable t) {
        int lineNum = getCallerLineNumber();
        String fileName = getCallerFileName();
        String methodName = getCallerMethodName();
        String string = formatExceptionMessage(obj, methodName, fileName, lineNum);
        if (null != listener) {
            // console output is suppressed while a listener is set
        }
        else {
            Log.e(getLogTag(), string, t);
        }
    }

    private static String getClassName(Object obj) {
        // A String obj is used as the label itself, so callers can pass a tag instead of this; any
        // other obj is labelled by its simple class name and must not be null.
        return (obj instanceof String) ? ((String) obj) : obj.getClass().getSimpleName();
    }

    private static void saveLog(String string) {
        enqueueWrite(string);
    }

    private static void enqueueWrite(String string) {
        // Each call allocates one LogWriteTask; execute hands it to the single worker and returns
        // at once.
        executor.execute(new LogWriteTask(string));
    }

    /**
     * Queues msg, a newline and t's printed stack trace as one file entry, without going to logcat
     * and without the listener check.
     */
    private static void writeStackTrace(String msg, Throwable t) {
        StringWriter stackWriter = new StringWriter();
        stackWriter.write(msg);
        stackWriter.write("\n");
        t.printStackTrace(new PrintWriter(stackWriter));
        enqueueWrite(stackWriter.toString());
    }

    private static String formatExceptionMessage(Object obj, String methodName, String fileName, int lineNum) {
        StringBuilder sb = new StringBuilder();
        if (obj instanceof String) {
            sb.append((String) obj);
        }
        else {
            sb.append(obj.getClass().getSimpleName());
        }

        sb.append(" Exception occurs at ").append("(P:").append(Process.myPid()).append(")").append("(T:")
                .append(Thread.currentThread().getId()).append(") at ").append(methodName).append(" (")
                .append(fileName).append(":" + lineNum).append(")");

        return sb.toString();
    }

    private static String formatLogMessage(Object obj, String fileName, int lineNum, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append("(P:").append(Process.myPid()).append(")").append("(T:").append(Thread.currentThread().getId())
                .append(")").append("(C:").append(getClassName(obj)).append(")").append("at (").append(fileName)
                .append(":").append(lineNum).append(")");
        return sb.toString();
    }

    /**
     * The caller is the first frame after Logger's own frames; the frames before them (VMStack on
     * Android, none on the JVM) differ. A wrapper class around Logger would be taken as the caller.
     */
    private static StackTraceElement getCaller() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int i = 0;
        while (!trace[i].getClassName().equals(Logger.class.getName())) i++;
        while (trace[i].getClassName().equals(Logger.class.getName())) i++;
        return trace[i];
    }

    /**
     * Each of these three helpers walks the whole stack again, so a log call that needs line, file
     * and method takes three stack snapshots.
     */
    private static int getCallerLineNumber(){
        return getCaller().getLineNumber();
    }

    private static String getCallerFileName(){
        return getCaller().getFileName();
    }

    private static String getCallerMethodName(){
        return getCaller().getMethodName();
    }

    /*
     * 调用此函数，以“WeWatch”为日志标记打印当前堆栈中含有默认关键字的内容
     */
    private static void dumpStackTrace(){
        dumpFilteredStackTrace("WeWatch", getStackFilter());
    }

    /*
     * 调用此函数，以logTag为日志标记打印当前堆栈中含有默认关键字的内容
     * @param logTag: 日志信息标记
     */
    private static void dumpStackTrace(String logTag){
        dumpFilteredStackTrace(logTag, getStackFilter());
    }

    /*
     * 调用此函数，用filterString来匹配打印的堆栈信息，只有堆栈信息中含有filterString的内容才会被打印
     * @param logTag: 日志信息前缀
     * @param filterString: 用来匹配打印堆栈信息的关键字，只有堆栈信息中含有filterString的内容才会被打印
     */
    public static void dumpStackTraceWithTag(String logTag, String filterString){
        dumpFilteredStackTrace(logTag, filterString);
    }

    /*
     * 调用此函数，用filterString来匹配打印的堆栈信息，只有堆栈信息中含有filterString的内容才会被打印
     * @param logTag: 日志信息前缀
     * @param filterString: 用来匹配打印堆栈信息的关键字，只有堆栈信息中含有filterString的内容才会被打印
     */
    public static void dumpFilteredStackTrace(String logTag, String filterString) {
        // The captured stack includes Logger's own frames, and they are printed too if their text
        // contains filterString.
        dumpElementsFiltered(Thread.currentThread().getStackTrace(), logTag, filterString);
    }

    /**
     * Default substring for dumpStackTrace and dumpElements. AtomicReference lets setStackFilter
     * replace it from any thread without locking, and readers see the latest value.
     */
    private static AtomicReference<String> stackFilter = new AtomicReference<String>("com.duowan.mobile");
    private static void setStackFilter(String key) {
        stackFilter.set(key);
    }

    private static String getStackFilter() {
        return stackFilter.get();
    }

    /*
     * 调用此函数，打印stackTrace列表中含有默认关键字的内容
     * @param stackTraceElementsList: stackTrace列表
     */
    private static void dumpElements(StackTraceElement[] stackTraceElementsList, String logTag){
        dumpElementsFiltered(stackTraceElementsList, logTag, getStackFilter());
    }

    /*
     * 调用此函数，打印stackTrace列表中含有filterString的内容
     * @param stackTraceElementsList: stackTrace列表
     * @param logTag: 打印log的前缀
     * @param filterString: 用来匹配打印堆栈信息的关键字，只有堆栈信息中含有filterString的内容才会被打印
     */
    private static void dumpElementsFiltered(StackTraceElement[] stackTraceElementsList, String logTag, String filterString){
        // Every line goes through debug with logTag as obj, so logTag appears as the (C:...) label
        // while the logcat tag stays "WeWatch"; in debug builds each line is also queued for the
        // file. The recorded location is the first non-Logger frame, that is, whoever called the
        // dump method.
        debug(logTag, "------------------------------------");
        for (StackTraceElement element : stackTraceElementsList){
            String elementString = element.toString();
            // When CollectionUtils.isEmpty reports the filter empty, no frames print and only the
            // two separator lines appear.
            if (!CollectionUtils.isEmpty(filterString) && elementString.indexOf(filterString) != -1)
                debug(logTag, elementString);
        }
        debug(logTag, "------------------------------------");
    }

    private static void writeLog(String string, String msg) {
        debug(string, msg);
    }

    private static String stackTraceToString(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace also prints causes and suppressed exceptions, so the string holds the
        // whole chain.
        t.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    private static String getCurrentStackTrace() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Unlike stackTraceToString, this lists the current thread's own frames one per line,
        // including this method and the capture frames.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : traceElements)
            printWriter.println(element.toString());
        return stringWriter.toString();
    }
}
