/*
 * Main menu whose two buttons start the camera screen and the settings screen, each finishing the
 * menu afterwards. Because the menu is gone, CameraActivity's Back starts a new MenuActivity
 * instead of returning to this one.
 */
package com.galbevio.plantcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 主菜单
 */
public class MenuActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		findViewById(R.id.button_menu_camera).setOnClickListener(this);
		findViewById(R.id.button_menu_setting).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_menu_camera:
			startActivity(new Intent(this, CameraActivity.class));
			finish();
			break;
		case R.id.button_menu_setting:
			startActivity(new Intent(this, CustomSettingActivity.class));
			finish();
			break;
		}
	}
}
