package com.yy.wewatch.custom.live;

/**
 * HeartbeatTask
 * Syncs the live status every five seconds while the live state is active.
 */
final class HeartbeatTask extends WeakPublishTask {

    final PublishController owner;
    /**
     * @param taskOwner task owner
     * @param task PublishController instance
     */
    HeartbeatTask(final PublishController taskOwner, final PublishController task) {
        super(taskOwner, task);
        owner = taskOwner;
    }

    @Override
    public void run() {
        PublishController controller = controllerRef.get();
        if (controller != null && owner.liveState.hasCurrent()) {
            // The beat syncs the live status of the current session; the title and location stay as
            // they are.
            owner.syncSessInfo();
            if (controller.handler != null) {
                // The 5000 ms beat continues only while the controller is alive, the state is
                // active and a handler exists.
                controller.handler.postDelayed(this, 5000L);
            }
        }
    }
}
