/*
 * When a phone call connects during publishing, the current session id is returned as the result,
 * publishing is quit and the activity is finished.
 */
package com.yy.wewatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yy.wewatch.login.PhoneConnectListener;
import com.yy.wwbase.util.Logger;

final class NewPublishConnectedListener implements PhoneConnectListener {
    final NewPublishActivity activity;

    NewPublishConnectedListener(NewPublishActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onPhoneConnected() {
        Logger.info("WW", "NewPublishActivity phome connected");
        // currentsid is put into the result only when a live state is current; otherwise the
        // activity finishes without a result.
        if(this.activity.publishController.getLiveState().hasCurrent()) {
            Intent var1 = new Intent();
            Bundle var2 = new Bundle();
            var2.putLong("currentsid", this.activity.publishController.getLiveState().current.sid);
            var1.putExtras(var2);
            this.activity.setResult(Activity.RESULT_OK, var1);
        }

        // quitPublish always runs before finish, whether or not a session was current.
        this.activity.quitPublish();
        this.activity.finish();
    }
}
