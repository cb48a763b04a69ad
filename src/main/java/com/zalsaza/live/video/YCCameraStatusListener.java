/*
 * Callbacks for changes in camera preview and recording, registered through
 * YCMedia.setCameraStatusListener and handed on to the session.
 */
package com.zalsaza.live.video;

public interface YCCameraStatusListener {
    void onPreviewCreated(YCVideoPreview preview);

    void onPreviewStartSuccess();

    void onPreviewStartFailed();

    void onPreviewStopped();

    void onOpenCameraFailed();

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
