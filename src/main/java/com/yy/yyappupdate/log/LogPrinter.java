package com.yy.yyappupdate.log;

/**
 * @description : 日志打印接口如果由调用方传入则打印日志交由调用方处理
 */
public interface LogPrinter {
    /**
     * Values match android.util.Log priorities, so they can go straight to Log.println.
     */
    int DEBUG = 3;
    int INFO = 4;
    int WARN = 5;
    int ERROR = 6;

    /**
     * @param level   日志级别
     * @param content 日志格式化内容
     * @param extra   日志参数
     */
    void print(int level, String content, Object... extra);
}
