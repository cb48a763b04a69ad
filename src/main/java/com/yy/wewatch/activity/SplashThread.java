/*
 * Background thread that decides where the splash screen goes. A logged-in user goes straight to
 * the main screen. Otherwise a stored ticket leads to the main screen and a missing ticket leads
 * to login, after a minimum splash delay.
 */
package com.yy.wewatch.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.login.AppPreferences;

final class SplashThread extends Thread {
   final SplashActivity activity;

   SplashThread(SplashActivity var1, String var2) {
      super(var2);
      this.activity = var1;
   }

   @Override
   public final void run() {
      super.run();
      if(WeWatchApplication.getInstance().getLogin()) {
         // The notify intent is reused with its target class changed to MainActivity, so whatever
         // it carries is delivered there.
         Intent var10 = this.activity.getNotifyIntent();
         var10.setClass(this.activity, MainActivity.class);
         this.activity.startActivity(var10);
         this.activity.finish();
      } else {
         long var1 = System.currentTimeMillis();
         String var3 = AppPreferences.getTicket(this.activity);
         // keep the splash screen up for at least two seconds
         long var4 = 2000L - (System.currentTimeMillis() - var1);
         // The delay is 2000 minus the time spent reading the ticket. For example, a 30 ms read
         // sleeps 1970 ms, and a read over 2000 ms skips the sleep. An interruption only prints
         // the trace and carries on.
         if(var4 > 0L) {
            try {
               Thread.sleep(var4);
            } catch (InterruptedException var9) {
               var9.printStackTrace();
            }
         }

         // TextUtils.isEmpty treats null and empty alike, so either one sends the user to login.
         if(!TextUtils.isEmpty(var3)) {
            Intent var8 = this.activity.getNotifyIntent();
            var8.setClass(this.activity, MainActivity.class);
            this.activity.startActivity(var8);
            this.activity.finish();
         } else {
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            this.activity.finish();
         }
      }

   }
}
