/*
 * Runs on the handler's looper and turns numbered media notifications into preview changes,
 * scheduled tasks and calls on the controller's ShareCallback. Each message first resolves the
 * weakly held controller and its callback; if either is gone, the message is dropped, preview
 * updates included. The preview and the scheduled tasks are then reached through the strongly held
 * controller, which may be a different instance from the weak one.
 */
package com.yy.wewatch.custom.live;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMessage;

import com.yy.wewatch.listener.ShareCallback;
import com.yy.wwbase.util.Logger;

import java.lang.ref.WeakReference;

final class PublishHandler extends Handler {

	final PublishController publishController;
	/**
	 * Only this reference decides whether a message is handled, and it does not keep the
	 * controller alive.
	 */
	private WeakReference<PublishController> controllerRef = null;

	public PublishHandler(PublishController publishContorller, PublishController publishController) {
		this.publishController = publishContorller;
		controllerRef = new WeakReference<PublishController>(publishController);
	}

	public void handleMessage(android.os.Message msg) {
		PublishController controller = controllerRef.get();
		if (controller == null) {
			Logger.error("PublishController", "PublishHandler publishController weakReference is null!");
			return;
		}
		ShareCallback publishListener = controller.getCallback();
		if (publishListener == null) {
			Logger.error("PublishController", "PublishHandler publishListener is null!");
			return;
		}

		switch (msg.what){
		case 1:{
			// Locks on the strongly held controller while reading preview and rebuilding the
			// layout; a null preview ends handling without touching the layout.
			synchronized(publishController){
				Logger.info("PublishController", "preview update");
				if (publishController.preview == null){
					return;
				}
				publishController.preview.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
				Log.d("PublishController", "startLiveBroadcast 1");
				// Clearing first leaves the preview as the layout's single child.
				publishController.previewLayout.removeAllViews();
				publishController.previewLayout.addView(publishController.preview);
			}
			break;
		}
		case 2:{
			Logger.info("PublishController", "handlePreviewStoped");
			break;
		}

		case 101:{
			YCMessage.VideoLinkInfo info = (YCMessage.VideoLinkInfo)msg.obj;
			Logger.info("PublishController", "onVideoLinkInfoNotify, state " + info.state);
			publishListener.onVideoLinkInfo();
			break;
		}
		case 113:{
			YCMessage.VideoPublishStatus info = (YCMessage.VideoPublishStatus)msg.obj;
			publishListener.onVideoPublishStatus(info.status);
			Logger.info("PublishController", "onVideoPublishStatus state " + info.status);
			// Status 1 cancels the pending session timeout and schedules the retry and heartbeat
			// tasks 5000 ms later on this handler; other statuses are only forwarded.
			if (info.status == 1){
				removeCallbacks(publishController.sessionTimeoutTask);// session超时
				postDelayed(publishController.retryTask, 5000L); // retry task
				postDelayed(publishController.heartbeatTask, 5000L); // 心跳定时任务
			}
			break;
		}
		case 114:{
			YCMessage.VideoUplinkLossRateInfo info = (YCMessage.VideoUplinkLossRateInfo)msg.obj;
			Logger.info("PublishController","onVideoUplinkLossRateNotify lossRate " + info.lossRate + " rtt " + info.rtt);
			if (info != null){
				// Uplink counts as poor when loss is at least 15 or round trip at least 600; for
				// example loss 10 with rtt 700 gives -1, and loss 14 with rtt 599 gives 0.
				if (info.lossRate >= 15 || info.rtt >= 600){
					publishListener.onUplinkLoss(-1); // 网络差
				}else{
					publishListener.onUplinkLoss(0); // 网络正常
				}
			}
			break;
		}


		case 201:{
			YCMessage.AudioLinkInfo info = (YCMessage.AudioLinkInfo)msg.obj;
			Log.d("PublishController", "onAudioLinkInfoNotity, state: " + info.state);
			break;
		}
		case 202:{
			YCMessage.AudioSpeakerInfo info = (YCMessage.AudioSpeakerInfo)msg.obj;
			Log.d("PublishController", "onAudioSpeakerInfoNotity, state: " + info.state);
			publishListener.onAudioSpeakerState(info.state);
			break;
		}
		case 203:{
			YCMessage.MicStateInfo info = (YCMessage.MicStateInfo)msg.obj;
			Log.d("PublishController", "onMicStateInfoNotify, state: " + info.state);
			break;
		}



		case 300:{
			YCMessage.MediaInnerCommandInfo info = (YCMessage.MediaInnerCommandInfo)msg.obj;
			Logger.info("PublishController", "onMediaInnerCommandNotify cmd "  + info.command);
			publishListener.onMediaCommand(info.command);
			break;
		}
		case 301:{
			YCMessage.ChatText msgInfo = (YCMessage.ChatText)msg.obj;
			Log.d("PublishController", "onChatTextNotify msg:" + msgInfo.text);
			publishListener.onChatText(msgInfo.text);
			break;
		}
		}
	}
}
