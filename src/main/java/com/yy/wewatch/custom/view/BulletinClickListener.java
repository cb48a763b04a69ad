/*
 * Handles clicks on a LiveRoomBulletinView. The confirm button joins the three bulletin text
 * fields into one string with buildBulletinJson, logs it, passes it to the view's publish
 * controller and closes the view. The close image only closes it, and clicks on any other view do
 * nothing.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wwbase.util.Logger;

final class BulletinClickListener implements View.OnClickListener {
    BulletinClickListener(LiveRoomBulletinView liveroombulletinview) {
        bulletinView = liveroombulletinview;
    }

    public final void onClick(View view) {
        if (view == bulletinView.mConfirmBtn) {
            String info = LiveRoomBulletinView.buildBulletinJson(
                    bulletinView.mBulletinText1.getText().toString(),
                    bulletinView.mBulletinText2.getText().toString(),
                    bulletinView.mBulletinText3.getText().toString());
            Logger.info("WW", "info----->" + info);
            // The update is sent before exitView, and exitView comes last in both branches.
            bulletinView.mPublishController.updateBulletin(info);
            bulletinView.exitView();
        } else if (view == bulletinView.mCloseImg) {
            bulletinView.exitView();
        }
    }
  final LiveRoomBulletinView bulletinView;
}
