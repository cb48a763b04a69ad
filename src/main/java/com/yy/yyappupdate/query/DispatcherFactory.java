/*
 * Static-only factory that cannot be instantiated; createDispatcher builds a new
 * ThreadPoolDispatcher on each call.
 */
package com.yy.yyappupdate.query;

/**
 * 生成派发器实例的工厂类
 */
public final class DispatcherFactory {

    /**
     * 创建派发器的实例
     *
     * @return 一个TaskDispatcher的实例
     */
    private static TaskDispatcher createDispatcher() {
        return new ThreadPoolDispatcher();
    }

    private DispatcherFactory() {
    }
}
