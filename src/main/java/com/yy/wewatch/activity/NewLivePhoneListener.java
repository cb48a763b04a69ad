/*
 * When a phone call connects, the live activity records the current session id as its result,
 * leaves the room and finishes.
 */
package com.yy.wewatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yy.wewatch.login.PhoneConnectListener;
import com.yy.wwbase.util.Logger;

final class NewLivePhoneListener implements PhoneConnectListener {
    final NewLiveActivity activity;

    NewLivePhoneListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onPhoneConnected() {
        Logger.info("WW", "NewPublishActivity phome connected");
        // The result carries the sid under key currentsid only when a current session exists;
        // otherwise the activity finishes with no result set.
        if(this.activity.liveController.session.hasCurrent()) {
            Intent var1 = new Intent();
            Bundle var2 = new Bundle();
            var2.putLong("currentsid", this.activity.liveController.session.current.sid);
            var1.putExtras(var2);
            this.activity.setResult(Activity.RESULT_OK, var1);
        }

        // The room is left before finish, whether or not a session was current.
        this.activity.liveController.leaveRoom();
        this.activity.finish();
    }
}
