package com.yy.wewatch.custom.live;

/**
 * LocationTask
 * Repeats itself while the live state is active.
 *
 */
final class LocationTask extends WeakPublishTask {

    final PublishController owner;

    /**
     * @param taskOwner task owner
     * @param task PublishController
     */
    LocationTask(final PublishController taskOwner, final PublishController task) {
        super(taskOwner, task);
        owner = taskOwner;
    }

    @Override
    public void run() {
        PublishController controller = controllerRef.get();
        // Reschedules itself after owner.timeoutMs only while the controller is alive and the live
        // state is active; otherwise the chain stops for good.
        if (controller != null && owner.liveState.hasCurrent()) {
            owner.syncSessInfo();
            if (controller.handler != null) {
                controller.handler.postDelayed(this, owner.timeoutMs);
            }
        }
    }
}
