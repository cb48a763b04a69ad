/*
 * Guards owner operations. A click is intercepted and the confirm dialog shown when there is no
 * signed-in user or the user's type is 1; back presses are never intercepted.
 */
package com.yy.wewatch.custom.view.liveview;

import com.yy.wewatch.custom.view.publishview.OwnerOperateCallback;
import com.yy.wewatch.data.DataManager;

final class LinkMicCheckListener implements OwnerOperateCallback {
    final LiveView liveView;

    @Override
    public final boolean onInterceptBack() {
        return false;
    }

    @Override
    public final boolean onInterceptClick() {
        if (DataManager.getInstance().getUser() == null || DataManager.getInstance().getUser().type == 1) {
            liveView.showConfirmDialog();
            return true;
        } else {
            return false;
        }
    }


    LinkMicCheckListener(LiveView view) {
        liveView = view;
    }
}
