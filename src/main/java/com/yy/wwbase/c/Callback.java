package com.yy.wwbase.c;

/**
 * 完成回调
 */
public interface Callback {
    /**
     * 处理完成
     */
    void onComplete();
}
