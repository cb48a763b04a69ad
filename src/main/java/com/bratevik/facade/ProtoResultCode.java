package com.bratevik.facade;

/**
 * @description : 返回码
 */
public final class ProtoResultCode {
    /// 成功
    public static final int SUCCESS = 0;
    /// 失败
    public static final int FAILURE = -1;
    /// 进行中...
    public static final int PENDING = 1;
}
