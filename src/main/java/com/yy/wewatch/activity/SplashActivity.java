/*
 * Shows the splash layout and hands this activity to a SplashThread named "Splash" at creation.
 * getSid and getNotifyIntent read the launching intent and give back its "sid" or a notification
 * intent. Like the other screens, it reports page resume and pause and marks itself as the current
 * activity while in the foreground.
 */
package com.yy.wewatch.activity;

import android.content.Intent;
import android.os.Bundle;

import com.yy.wewatch.R;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.report.HiidoReporter;

public class SplashActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);

        SplashThread splashThread = new SplashThread(this, "Splash");
        splashThread.start();
    }

    /**
     * Returns -1 when there is no intent or no "sid" extra.
     */
    private int getSid(){
        Intent intent =  getIntent();
        int sid = -1;
        if(intent != null){
            sid = intent.getIntExtra("sid", -1);
        }
        return sid;
    }

    /**
     * Copies the whole launching intent only when notify_id is positive. A missing extra (-1), 0
     * or a negative value gives an empty intent.
     */
    Intent getNotifyIntent(){
        Intent intent =  getIntent();
        int id = intent.getIntExtra("notify_id", -1);
        if(id > 0){
            return new Intent(intent);
        }else{
            return new Intent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HiidoReporter.onPageResume(this);
        CurrentActivityTracker.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoReporter.onPagePause(this);
        CurrentActivityTracker.currentActivity = null;
    }
}
