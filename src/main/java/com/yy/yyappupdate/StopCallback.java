/*
 * One-method callback that an update flow invokes to stop.
 */
package com.yy.yyappupdate;

/**
 * 停止等待动作，结束UpdateService
 */
public interface StopCallback {

    void stop();
}
