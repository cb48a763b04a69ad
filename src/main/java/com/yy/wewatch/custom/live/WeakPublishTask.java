/*
 * Abstract Runnable base that stores one controller strongly and another through a weak reference,
 * leaving run to subclasses.
 */
package com.yy.wewatch.custom.live;

import java.lang.ref.WeakReference;

// 持有 PublishController 弱引用的任务基类
abstract class WeakPublishTask implements Runnable {

	final PublishController publishController;
	/**
	 * A weakly held controller may be cleared, so get() can return null.
	 */
	protected WeakReference<PublishController> controllerRef;

	public WeakPublishTask(PublishController publishController, PublishController controller) {
		this.publishController = publishController;
		controllerRef = null;
		controllerRef = new WeakReference<PublishController>(controller);
	}
}
