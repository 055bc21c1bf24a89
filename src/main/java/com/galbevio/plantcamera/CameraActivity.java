/*
 * Screen that starts the system camera to write a photo into a new timestamped file in the plant
 * image folder, then opens PicShowActivity with that path. Its other button opens the settings
 * screen marked as coming from the camera. The planned path is kept in photoPath across the camera
 * round trip and in the saved instance state, because the activity may be recreated while the
 * camera is in front.
 */
package com.galbevio.plantcamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.galbevio.view.FileOperateUtil;

import java.io.File;

/**
 * 拍照: 由系统相机拍照并存入文件
 */
public class CameraActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks to pick out the camera's result.
	 */
	private static final int REQUEST_CAPTURE = 2;
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		findViewById(R.id.button_camera_take).setOnClickListener(this);
		findViewById(R.id.button_camera_setting).setOnClickListener(this);
		if (savedInstanceState != null) {
			// Restores the path chosen before the camera started; without it a recreated screen
			// would send a null path to the preview.
			photoPath = savedInstanceState.getString("path");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", photoPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_camera_take:
			// Type 1 selects the image subfolder rather than thumbnail, and the folder is created
			// if missing.
			String folder = FileOperateUtil.getFolderPath(this, 1, "plant");
			photoPath = folder + "/" + FileOperateUtil.createFileName(".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this file, so the result
			// intent is not read and photoPath alone names the photo.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			startActivityForResult(intent, REQUEST_CAPTURE);
			break;
		case R.id.button_camera_setting:
			Intent setting = new Intent(this, CustomSettingActivity.class);
			// AppTest expects a settings screen opened with this extra to return to
			// CameraActivity.
			setting.putExtra("type", "camera");
			startActivity(setting);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the user on this screen with nothing started.
		if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, PicShowActivity.class);
			intent.putExtra("path", photoPath);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MenuActivity.class));
		finish();
	}
}
