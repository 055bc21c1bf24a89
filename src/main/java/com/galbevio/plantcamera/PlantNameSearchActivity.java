/*
 * Screen where the user types a plant name; OK stores the text under the key plantname and
 * finishes with RESULT_OK but no data intent, so the caller has to read the name back from
 * CustomInfo.
 */
package com.galbevio.plantcamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galbevio.utils.CustomInfo;

/**
 * 苗木名称: 选定的名称保存为"plantname"
 */
public class PlantNameSearchActivity extends Activity implements View.OnClickListener {
	private EditText plant_name_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plant_name_search);
		plant_name_search = (EditText) findViewById(R.id.plant_name_search);
		findViewById(R.id.plant_name_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// OK is the only view with this listener, so every click saves; an empty field stores an
		// empty string.
		CustomInfo.saveMessage("plantname", plant_name_search.getText().toString(), this);
		setResult(RESULT_OK);
		finish();
	}
}
