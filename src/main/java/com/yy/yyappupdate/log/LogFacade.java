/*
 * Thin static front over the ULogImpl singleton that tags each call with a LogPrinter level
 * constant. Only info and error can be called from outside; debug, warn, init, release and flush
 * are private.
 */
package com.yy.yyappupdate.log;

import com.yy.yyappupdate.query.TaskDispatcher;

/**
 * @description : 日志输出Facade
 */
public final class LogFacade {
    private static void debug(String content, Object... extra) {
        ULogImpl.INSTANCE.println(LogPrinter.DEBUG, content, extra);
    }

    public static void info(String content, Object... extra) {
        ULogImpl.INSTANCE.println(LogPrinter.INFO, content, extra);
    }

    private static void warn(String content, Object... extra) {
        ULogImpl.INSTANCE.println(LogPrinter.WARN, content, extra);
    }

    public static void error(String content, Object... extra) {
        ULogImpl.INSTANCE.println(LogPrinter.ERROR, content, extra);
    }

    private static void init(String moduleName, LogPrinter logPrinter, TaskDispatcher sink) {
        ULogImpl.INSTANCE.init(moduleName, logPrinter, sink);
    }

    private static void release() {
        ULogImpl.INSTANCE.release();
    }

    private static void flush() {
        ULogImpl.INSTANCE.flush();
    }
}
