/*
 * Splash screen that shows a welcome image, then after one second routes the app. On the first
 * launch it opens the SecondWelComeActivity intro; on later launches it goes straight to
 * MainActivity. The route depends on an "isFirstRun" flag in the private "share" preferences,
 * which defaults to true and is cleared once the intro has been started.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.R;

public class WelComeActvitiy extends VBGBaseActivity {
    private SharedPreferences.Editor editor;
    private boolean isFirstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImageView welImage = (ImageView) findViewById(R.id.wel_image);
        if ("prod_vbg".equals("prod_vbg")) {
            welImage.setImageResource(R.drawable.qupian);
        } else if ("prod_wsxsp".equals("prod_wsxsp")) {
            welImage.setImageResource(R.drawable.qupian);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        // Read once in onCreate; an absent key counts as a first run.
        isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        editor = sharedPreferences.edit();
        // The 1000 ms delay keeps the splash visible for one second before routing and finishing
        // this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstRun) {
                    Log.d("debug", "第一次运行");
                    Intent intent = new Intent(WelComeActvitiy.this, SecondWelComeActivity.class);
                    startActivity(intent);
                    finish();
                    // The flag is saved only after the intro has started, and commit writes it
                    // synchronously, so the next launch takes the MainActivity branch.
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();

                } else {
                    Log.d("debug", "不是第一次运行");
                    Intent intent = new Intent(WelComeActvitiy.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1000);
    }

}
