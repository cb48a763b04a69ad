/*
 * Holds an HJPushService reference and builds a login request that pairs an app key with an app id
 * in a BytesPairRequest, logging the attempt.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

/**
 * 消息发送器实现类
 */
public final class PushMsgSender {

	/**
	 * PushService对象
	 */
	public HJPushService service = null;

	private PushMsgSender(HJPushService srv) {
		service = srv;
	}

	/**
	 * 发送登录请求命令
	 */
	private static void sendLogin(byte[] appKey, byte[] appId) {
		BytesPairRequest loginRequest = new BytesPairRequest(appKey, appId);
		PushLog.getInstance().log(ELogLevel.INFO, "PushMsgSender login");
	}
}
