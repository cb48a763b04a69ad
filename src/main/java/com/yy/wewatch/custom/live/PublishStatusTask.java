/*
 * Runnable that reports publish status 0 to the controller's callback when run, provided the
 * weakly held controller is still reachable and has a callback set; otherwise it does nothing.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.listener.ShareCallback;

import java.lang.ref.WeakReference;

final class PublishStatusTask implements Runnable {

	final PublishController publishController;
	/**
	 * Weak, so a pending run does not keep the controller alive.
	 */
	private WeakReference<PublishController> controllerRef;

	public PublishStatusTask(PublishController publishController, PublishController controller) {
		this.publishController = publishController;
		controllerRef = null;
		controllerRef = new WeakReference<PublishController>(controller);
	}

	@Override
	public final void run() {
		PublishController controller = controllerRef.get();
		if (controller != null){
			ShareCallback publishListener = controller.getCallback();
			if (publishListener != null){
				publishListener.onVideoPublishStatus(0);
			}
		}
	}
}
