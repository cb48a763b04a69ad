/*
 * Forwards commands to the native layer through the static nativeHelper.sendRequest, each as a
 * command id plus a byte payload. Every sender catches Throwable, so errors such as a missing
 * native library are also logged at INFO and never reach the caller. fetchMessages builds its
 * payload from an IntValueRequest whose value is baseId plus the caller's sType, and sends it as
 * command 8.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public final class PushMsgSender2 {
    /**
     * Static offset shared by all instances. fetchMessages adds sType to it, so sType 3 sends the
     * value 53.
     */
    private static int baseId = 50;
    private nativeHelper helper;

    public PushMsgSender2(nativeHelper helper) {
        this.helper = helper;
    }

    /**
     * 主动告诉nativeHelper去加载Messages
     */
    private static void fetchMessages(int sType) {
        try {
            // marshall() runs inside the try, so a failure while building the payload is logged
            // the same way as a native failure.
            nativeHelper.sendRequest(8, new IntValueRequest(baseId + sType).marshall());
            PushLog.getInstance().log(ELogLevel.INFO,
                    "PushMsgSender fetchmsg.");
        } catch (Throwable localThrowable) {
            PushLog.getInstance().log(ELogLevel.INFO,
                    "nativeHelper lib error");
        }
    }

    /**
     * 将Java层消息直接发送至native层
     */
    public static void send(int handle, byte[] key) {
        try {
            PushLog.getInstance().log(ELogLevel.INFO, "sending request with id = " + handle);
            nativeHelper.sendRequest(handle, key);
        } catch (Throwable localThrowable) {
            PushLog.getInstance().log(ELogLevel.INFO,
                    "nativeHelper lib error");
        }
    }

    /**
     * 发送 Marshallable 请求
     */
    public static void send(Marshallable bean) {
        try {
            // bean.command is read before marshall(). If bean is null, the NullPointerException is
            // caught and logged as a library error.
            PushLog.getInstance().log(ELogLevel.INFO, "sending request with id = " + bean.command);
            nativeHelper.sendRequest(bean.command, bean.marshall());
        } catch (Throwable localThrowable) {
            PushLog.getInstance().log(ELogLevel.INFO,
                    "nativeHelper lib error");
        }
    }

}
