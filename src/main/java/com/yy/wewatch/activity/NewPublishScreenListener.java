/*
 * On screen off during publishing, returns the current session id as the result. If the begin view
 * is gone, it also broadcasts a close action, quits publishing, and finishes unless the activity
 * has already ended. Screen-on does nothing.
 */
package com.yy.wewatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.wewatch.login.ScreenStateListener;
import com.yy.wwbase.util.Logger;

final class NewPublishScreenListener implements ScreenStateListener {
    final NewPublishActivity activity;

    NewPublishScreenListener(NewPublishActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onScreenOn() {
    }

    @Override
    public final void onScreenOff() {
        Logger.info("WW", "NewPublishActivity onScreenOff");
        // The result is set even when beginView is still shown, in which case nothing else happens
        // here and the activity stays open.
        if(this.activity.publishController.getLiveState().hasCurrent()) {
            Intent var1 = new Intent();
            Bundle var2 = new Bundle();
            var2.putLong("currentsid", this.activity.publishController.getLiveState().current.sid);
            var1.putExtras(var2);
            this.activity.setResult(Activity.RESULT_OK, var1);
        }

        // Teardown runs only when beginView is GONE. If it is VISIBLE or INVISIBLE, screen-off
        // changes nothing beyond the result.
        if(this.activity.beginView.getVisibility() == View.GONE) {
            // Broadcasts the close action before quitPublish, and finishes only if not already
            // ended.
            Intent var3 = new Intent("com.wewatch.push.close.loc");
            this.activity.sendBroadcast(var3);
            this.activity.quitPublish();
            if(!this.activity.ended) {
                this.activity.finish();
            }
        }

    }
}
