/*
 * First step of a two-step flow used for both registration and password reset. The flow is picked
 * by the "verify_type" extra and only changes the title text. The actual verification UI is a
 * VerifyFragment hosted in top_container. It is created on a fresh start and looked up again after
 * recreation, so rotating the screen never stacks a second copy. A layout listener from
 * SoftInputHelper is attached to the root container, and the back button uses its own click
 * listener.
 */
package com.yy.wewatch.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.fragment.VerifyFragment;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;

public class VerifyActivity extends BaseActivity{

    private RelativeLayout           container         =   null;
    ImageView                        backButton        =   null;
    private TextView                 titleText         =   null;

    /**
     * Stays at -1 only if there is no intent. A missing extra gives 0.
     */
    int verifyType = -1;

    private Fragment verifyFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent lIntent = this.getIntent();
        if(null != lIntent){
            verifyType = lIntent.getIntExtra("verify_type", 0);
        }

        this.setContentView(R.layout.activity_verify);

        /**返回按钮*/
        backButton = (ImageView)this.findViewById(R.id.back_button);
        backButton.setOnClickListener(clickListener);

        titleText = (TextView)this.findViewById(R.id.verify_title);
        // Only the value 1 shows the registration title. Every other value, including 0 and -1,
        // shows the password-reset title.
        if (verifyType == 1) {

            titleText.setText("注册 1/2");
        } else {
            titleText.setText("重置密码 1/2");
        }


        /**添加工作页面*/
        // The fragment is added only on a fresh start. On recreation the copy the system restored
        // is reused.
        if (savedInstanceState == null) {
            verifyFragment = new VerifyFragment();
            getFragmentManager().beginTransaction().add(R.id.top_container, verifyFragment)
                    .show(verifyFragment).commit();
        } else {
            verifyFragment = getFragmentManager().findFragmentById(R.id.top_container);
        }

        container = (RelativeLayout) this.findViewById(R.id.container);
        // The helper is built with no ScrollView because only its layout-listener method is used
        // here, not the scroll binding.
        new SoftInputHelper(null).addLayoutListener(this, container);
    }


    /**
     * Created when the object is constructed, so it is already set when onCreate attaches it to
     * the back button.
     */
    private View.OnClickListener clickListener = new VerifyBackClickListener(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HiidoReporter.onPageResume(this);
        // Sets this screen as the tracked current activity while resumed. onPause clears it so
        // that no paused screen stays tracked.
        CurrentActivityTracker.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoReporter.onPagePause(this);
        CurrentActivityTracker.currentActivity = null;
    }
}
