/*
 * Shows the splash layout and posts one delayed message to its own handler. When that message
 * arrives two seconds later, it opens the main screen if the saved isLogin flag is true, or the
 * login screen otherwise. It then finishes itself, so going back does not return to the splash.
 */
package com.ixtanex.pickcolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.ixtanex.pickcolor.MainActivity;
import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.utils.ShareUtils;
import com.ixtanex.pickcolor.utils.StaticClass;

/**
 * 闪屏：延时后已登录进入主页，否则进入登录页。
 */
public class SplashActivity extends AppCompatActivity {

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored, so only the message posted from
            // onCreate leads to navigation.
            if (msg.what == StaticClass.HANDLER_SPLASH) {
                if (ShareUtils.getBoolean(SplashActivity.this, "isLogin", false)) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The 2000 ms delay is the whole splash time; the login check happens only when it
        // expires, not at creation.
        mHandler.sendEmptyMessageDelayed(StaticClass.HANDLER_SPLASH, 2000);
    }
}
