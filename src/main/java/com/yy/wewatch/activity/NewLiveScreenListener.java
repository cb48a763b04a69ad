/*
 * Turning the screen off ends live viewing. The session id is returned as the result, the room is
 * left, and the activity finishes unless it has already ended; screen-on does nothing.
 */
package com.yy.wewatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.login.ScreenStateListener;
import com.yy.wwbase.util.Logger;

final class NewLiveScreenListener implements ScreenStateListener {
   final NewLiveActivity activity;

   NewLiveScreenListener(NewLiveActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onScreenOn() {
   }

   @Override
   public final void onScreenOff() {
      Logger.info("WW", "LiveActivity onScreenOff");
      // Reads current directly and checks it for null, instead of calling hasCurrent.
      LiveSessionInfo var1 = this.activity.liveController.session.current;
      if(var1 != null) {
         Intent var2 = new Intent();
         Bundle var3 = new Bundle();
         var3.putLong("currentsid", var1.sid);
         var2.putExtras(var3);
         this.activity.setResult(Activity.RESULT_OK, var2);
      }

      this.activity.liveController.leaveRoom();
      // isEnded prevents finishing an activity already marked ended, but the room is left in
      // either case.
      if(!this.activity.isEnded) {
         this.activity.finish();
      }

   }
}
