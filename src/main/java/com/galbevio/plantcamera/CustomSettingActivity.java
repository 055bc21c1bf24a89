/*
 * Edits the user's name, phone number and whether location is shown, storing each value through
 * CustomInfo. A non-empty "type" extra marks a launch from the camera screen. Saving or going back
 * then leads to CameraActivity; otherwise it leads to MenuActivity. Analytics sessions are opened
 * in onResume and closed in onPause.
 */
package com.galbevio.plantcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galbevio.utils.CustomInfo;
import com.galbevio.view.text.ClearEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
public class CustomSettingActivity extends Activity implements View.OnClickListener {
	private EditText setting_name;
	private EditText setting_tel;

	private Button btn_setting_ok;
	private SwitchCompat  switch_showadress;
	private Context ct;
	/**
	 * Non-empty only when the launching intent carried a "type" extra; its value decides which
	 * screen the activity exits to.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_setting);
		setting_name = (ClearEditText) findViewById(R.id.setting_name);
		setting_tel = (ClearEditText) findViewById(R.id.setting_tel);
		btn_setting_ok = (Button) findViewById(R.id.btn_setting_ok);
		switch_showadress=(SwitchCompat ) findViewById(R.id.switch_showadress);
		btn_setting_ok.setOnClickListener(this);
		ct = this;
		setting_name.setText(CustomInfo.getMessage("name", ct));
		setting_tel.setText(CustomInfo.getMessage("tel", ct));
		Intent intent = getIntent();
		if (intent.getExtras()!=null) {
			type = intent.getExtras().getString("type");
		}
		/*
		 *地理位置默认为开启 
		 **/
		if (CustomInfo.getMessage("showadress", ct).equals("no")) {
			switch_showadress.setChecked(false);
		}
		
	}

	private void returnToCamera(String tel) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras() is non-null here because this method runs only when type was read from those
		// extras; note that the phone number is stored under the key "type".
		bundle.putString("type", tel);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting_ok:
			String telinfo = setting_tel.getText().toString();
			CustomInfo.saveMessage("tel", telinfo, ct);
			CustomInfo.saveMessage("name", setting_name.getText().toString(), ct);
			// Stores the switch as "yes" or "no", the values that onCreate reads back.
			if(switch_showadress.isChecked()){
				CustomInfo.saveMessage("showadress", "yes",ct);
			}else{
				CustomInfo.saveMessage("showadress", "no",ct);
			}
			Toast.makeText(getApplication(), "修改完成", Toast.LENGTH_SHORT).show();
			if (type != null && type.length() > 0) {
				// Sets the result for the caller, and also starts a new CameraActivity before
				// finishing.
				returnToCamera(setting_tel.getText().toString());
				startActivity(new Intent(this, CameraActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, MenuActivity.class));
				finish();
			}
			break;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// Back follows the same routing as saving, but stores nothing.
		if (type != null && type.length() > 0) {
			startActivity(new Intent(this, CameraActivity.class));
			finish();
		} else {
			startActivity(new Intent(this, MenuActivity.class));
			finish();
		}
	}
}
