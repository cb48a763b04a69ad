/*
 * Applies preview changes on the handler's thread. A created-preview message attaches the preview
 * to the layout, opens the mic, starts publishing video and reports status 5. A stopped-preview
 * message detaches the preview, clears it and hides the layout. Both branches lock the controller,
 * which is the same lock onPreviewStopped holds while posting.
 */
package com.yy.wewatch.custom.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest.YCOpenMic;
import com.zalsaza.live.YCMediaRequest.YCStartPublishVideo;
import com.yy.wwbase.util.Logger;

final class PreviewHandler extends Handler {
    final LinkMicController controller;

    PreviewHandler(LinkMicController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case LinkMicController.MSG_PREVIEW_UPDATE:
            synchronized (controller) {
                Logger.info(this, "LinkMicController preview update");
                // Without a stored preview the message does nothing, so the mic, publishing and
                // status stay unchanged.
                if (controller.preview != null) {
                    controller.preview.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
                    // Clearing the layout first keeps only one preview view in it if the message
                    // arrives more than once.
                    controller.previewLayout.removeAllViews();
                    controller.previewLayout.addView(controller.preview);
                    controller.previewLayout.setVisibility(View.VISIBLE);

                    // camera ready.
                    YCMedia.getInstance().requestMethod(new YCOpenMic());
                    YCMedia.getInstance().requestMethod(new YCStartPublishVideo());
                    controller.micOpen = true;

                    if (controller.listener != null) {
                        controller.linkMicStatus = 5;
                        controller.listener.onStatusChanged(controller.linkMicStatus, null);
                    }
                }
            }

            break;

        case LinkMicController.MSG_STOP_LINK:
            Logger.info("LinkMicController", "LinkMicController handlePreviewStoped");
            synchronized (controller) {
                if (controller.preview != null) {
                    // Clearing controller.preview makes a repeated stop message a no-op.
                    controller.previewLayout.removeView(controller.preview);
                    controller.preview = null;
                    controller.previewLayout.setVisibility(View.GONE);
                }
            }

            break;

        default:

            break;
        }
    }
}
