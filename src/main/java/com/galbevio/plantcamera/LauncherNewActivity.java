/*
 * Shows the activity_launcher_new layout as its content and adds no logic beyond that.
 */
package com.galbevio.plantcamera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 自定义引导界面
 */
public class LauncherNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_new);



    }
}
