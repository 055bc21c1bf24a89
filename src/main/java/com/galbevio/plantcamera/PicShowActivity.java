/*
 * Shows a just-taken photo full screen with a caption band drawn over it, lets the user edit the
 * caption fields, and then saves or discards the photo before returning to CameraActivity.
 * onCreate fills infoTexts from stored values, decodes a smaller copy of the photo named by the
 * "path" extra into bm, and starts a location client whose callback keeps writing the address into
 * infoTexts[5]. Each redraw goes through showBitmapWithText: it copies the edit fields into
 * infoTexts and draws them onto a fresh copy of bm, storing the result in bmed. Losing focus on a
 * field, hiding the panel and saving all trigger that redraw, so location updates only reach the
 * image on the next one. Saving writes bmed and the plain bm, deletes the camera's file, records
 * the picture names and hands them to UploadHelp.
 */
package com.galbevio.plantcamera;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galbevio.common.UploadHelp;
import com.galbevio.utils.BitmapFiles;
import com.galbevio.utils.CustomInfo;
import com.galbevio.utils.LoadingDialog;
import com.galbevio.utils.StringUtils;
import com.galbevio.view.FileOperateUtil;
import com.galbevio.view.album.MatrixImageView;
import com.galbevio.view.text.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicShowActivity extends Activity implements View.OnClickListener,
		MatrixImageView.OnSingleTapListener, View.OnFocusChangeListener {

	public static final String TAG = "PicShowActivity";

	/**
	 * Set to this activity in onCreate before any helper runs, because setBaseStr and the drawing
	 * methods read stored values and resources through it.
	 */
	private Context ct;// 上下文对象

	/**
	 * The decoded photo without text. Drawing never changes it, so each redraw starts from a clean
	 * image and it is also saved as the "_old" copy.
	 */
	private Bitmap bm;

	private Button button_image_ok;
	private Button button_image_drop;
	private MatrixImageView matrix_imageview;

	private String picPath;
	/**
	 * The latest photo with the caption drawn on it; savePic writes it out, so a redraw must run
	 * before saving.
	 */
	private Bitmap bmed;
	private Button mEditButton;
	private Button mDeleteButton;
	private View mBottomBar;
	private View mMidInfo;
	private String mSaveRoot;
	/**
	 * Caption lines by index: 0 name, 1 phone, 2 plant name, 3 spec, 4 price, 5 address, 6
	 * timestamp. Empty strings are skipped when drawing, and the lines are stacked upward from the
	 * bottom, so index 6 ends up lowest.
	 */
	private String[] infoTexts;
	private ClearEditText info_name;
	private ClearEditText info_tell;
	private TextView info_plan_name;
	private ClearEditText info_price;
	private ClearEditText info_spec;
	private LoadingDialog ld;
	private LocationClient locationClient;
	private String mapAdr = "";
	private String mapNo = "";

	/**
	 * Receives fixes from the LocationClient set up in getMapInfo; with a one-second scan span it
	 * can fire repeatedly while the activity is open.
	 */
	private BDLocationListener myListener = new BDLocationListener() {

		// 定位服务回调方法
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation != null) {
				mapAdr = bdLocation.getAddrStr() // 获取详细地址信息
						+ bdLocation.getLocationDescribe(); // 获取位置描述
				CustomInfo.saveMessage("address", mapAdr, ct);
				// The "showadress" setting decides whether the address enters the caption; either
				// way it is stored under "address", and the coordinates are stored below.
				if (CustomInfo.getMessage("showadress", ct).equals("yes")) {
					infoTexts[5] = mapAdr;
				} else {
					infoTexts[5] = "";
				}
				// Stored as "longitude,latitude" in the coordinate type requested in getMapInfo.
				mapNo = bdLocation.getLongitude() + "," + // 获取经度
						bdLocation.getLatitude(); // 获取纬度
				CustomInfo.saveMessage("position", mapNo, ct);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pic_show);

		ct = this;

		ld = new LoadingDialog(ct);
		// The loading dialog stays up while the views are bound, the photo is decoded and drawn,
		// and location is started.
		ld.popupLoading();
		mBottomBar = findViewById(R.id.album_item_bottom_bar);
		mMidInfo = findViewById(R.id.album_item_mid);
		button_image_ok = (Button) findViewById(R.id.button_image_ok);
		button_image_drop = (Button) findViewById(R.id.button_image_drop);
		matrix_imageview = (MatrixImageView) findViewById(R.id.matrix_imageview);
		button_image_ok.setOnClickListener(this);
		button_image_drop.setOnClickListener(this);
		/** add infomation */
		info_name = (ClearEditText) findViewById(R.id.info_name);
		// The field references must be set before setBaseStr, which writes stored name and phone
		// into info_name and info_tell.
		info_tell = (ClearEditText) findViewById(R.id.info_tell);
		info_plan_name = (TextView) findViewById(R.id.info_plan_name);
		info_price = (ClearEditText) findViewById(R.id.info_price);
		info_spec = (ClearEditText) findViewById(R.id.info_spec);
		info_plan_name.setOnClickListener(this);
		info_name.setOnFocusChangeListener(this);
		info_tell.setOnFocusChangeListener(this);
		info_plan_name.setOnFocusChangeListener(this);
		info_price.setOnFocusChangeListener(this);
		info_spec.setOnFocusChangeListener(this);
		info_tell.setOnClickListener(this);

		mSaveRoot = "test";

		// infoTexts must exist before setBitmapAndPath, because that method already draws the
		// caption.
		setBaseStr();
		setBitmapAndPath();

		// 显示带文字的照片

		showBitmapWithText();
		matrix_imageview.setOnSingleTapListener(this);

		// Started last; the address arrives through myListener after onCreate has returned.
		getMapInfo();
		ld.hideDialog();
	}

	/**
	 * Reads the image size first without decoding pixels, then decodes with a sample size taken
	 * from the shorter side. For example, 3000x4000 gives 3000/800 = 3.75, cast to 3; a shorter
	 * side of 1200 gives 1.5, cast to 1 (full size); a shorter side of 800 or less keeps the
	 * default of 2.
	 */
	private void setBitmapAndPath() {
		if (getIntent().getExtras() != null) {
			picPath = getIntent().getExtras().getString("path");
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, opts);
		int height = opts.outHeight;
		int width = opts.outWidth;
		int min = Math.min(height, width);
		int sampleSize = 2;
		if (min > 800) {
			float maxSize = 800;
			float be = min / maxSize;
			sampleSize = (int) be;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		// bm stays null if the decode fails, for instance when no "path" extra was passed.
		bm = BitmapFactory.decodeFile(picPath, opts);

		showBitmapWithText();
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270. Any other value, or an
	 * IOException while reading the file, gives 0.
	 */
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Returns a new bitmap rotated 90 degrees, so width and height swap; filtering is on for
	 * smoother edges.
	 */
	private Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90); /* 翻转90度 */
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks. Returns null if the file cannot be
	 * opened or a read fails.
	 */
	private byte[] fileToByte(File f) {
		FileInputStream in;
		try {
			in = new FileInputStream(f);
		} catch (Exception e) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = in.read(b)) != -1)
				out.write(b, 0, n);
			in.close();
			out.close();
			return out.toByteArray();
		} catch (Exception e) {
		}
		return null;
	}

	// 获取详细地址

	private void getMapInfo() {
		// The same client is stopped in onDestroy.
		locationClient = new LocationClient(this);
		// 设置定位条件
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 1000 ms is at the one-second threshold, so this asks for repeated fixes rather than a
		// single one.
		option.setScanSpan(1000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息

		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		/** 辅助信息 */
		option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果
		option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果
		locationClient.setLocOption(option);
		// 开始定位
		locationClient.start();
	}

	/** 设置信息 */
	private void setBaseStr() {

		// All seven slots are filled here so that later drawing never sees null entries.
		infoTexts = new String[7];

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date date = new Date();

		infoTexts[6] = sdf.format(date);
		/** 个人信息设置 */
		infoTexts[0] = "" + CustomInfo.getMessage("name", ct);
		if (infoTexts[0] != null) {
			if (infoTexts[0].length() > 0) {
				info_name.setText(infoTexts[0]);
			}
		}
		infoTexts[1] = "" + CustomInfo.getMessage("tel", ct);
		if (infoTexts[1] != null) {
			if (infoTexts[1].length() > 0) {
				info_tell.setText(infoTexts[1]);
			}
		}
		// Slots 2 to 4 are filled from the fields by getTextAndSet on each redraw; slot 5 is
		// filled by the location callback.
		infoTexts[2] = "";
		infoTexts[3] = "";
		infoTexts[4] = "";
		infoTexts[5] = "";

	}

	// 显示带文字的照片

	private void showBitmapWithText() {

		// Falls back to the plain photo if drawing throws, so the view and bmed still have an
		// image.
		Bitmap newBm = bm;

		try {
			/** 获取当前焦点满足条件的edittext信息设置 */
			getTextAndSet();
			newBm = drawTextAndPicToBitmap(bm, infoTexts);
		} catch (IOException e) {
			e.printStackTrace();
		}

		bmed = newBm;
		matrix_imageview.setImageBitmap(newBm);
	}

	/** 规格描述提示信息 */
	private void dialog() {
		// Same prompt as the one in viewdialog, but neither button does anything here.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("规格超过16个字,将会被截取,是否返回修改?");
		builder.setTitle("提示");
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * 获取当前焦点满足条件的edittext信息设置
	 */
	private void getTextAndSet() {
		// Reads all edit fields on each redraw, so whatever is on screen becomes the caption.
		String name = info_name.getText().toString();
		String tel = info_tell.getText().toString();
		String gui = info_spec.getText().toString();
		String plantName = info_plan_name.getText().toString();
		String price = info_price.getText().toString();

		// The spec is cut to its first 16 characters and written back into the field, so a
		// 20-character entry keeps characters 1 to 16 both on screen and in the image.
		if (gui.length() > 16) {
			String t = info_spec.getText().toString();
			t = t.substring(0, 16);
			info_spec.setText(t);
			gui = t;

		}
		infoTexts[0] = name;
		// Phone and price get their labels only when non-empty; an empty value stays "" so its
		// line is skipped when drawing.
		infoTexts[1] = tel.length() < 1 ? "" : "TEL：" + tel;
		infoTexts[2] = plantName.length() < 1 ? "" : plantName;
		infoTexts[3] = gui.length() < 1 ? "" : gui;
		infoTexts[4] = price.length() < 1 ? "" : "单价：" + price + "元";
		if (!name.equals(CustomInfo.getMessage("name", ct))) {
			CustomInfo.saveMessage("name", name, ct);
		}
		// The phone is compared with the "moblie" key but saved under both "tel" and "moblie",
		// which keeps setBaseStr, reading "tel", in step.
		if (!tel.equals(CustomInfo.getMessage("moblie", ct))) {
			CustomInfo.saveMessage("tel", tel, ct);
			CustomInfo.saveMessage("moblie", tel, ct);
		}
		if (!plantName.equals(CustomInfo.getMessage("varietyName", ct))) {
			CustomInfo.saveMessage("varietyName", plantName, ct);
		}
		if (!gui.equals(CustomInfo.getMessage("detailDesc", ct))) {
			CustomInfo.saveMessage("detailDesc", gui, ct);
		}
		if (!price.equals(CustomInfo.getMessage("price", ct))) {
			CustomInfo.saveMessage("price", price, ct);
		}
	}

	/**
	 * Resolves two folder paths for the given path (modes 1 and 2), lists its .jpg files, sorts
	 * them with the false flag, and collects their absolute paths. position ends at the index of
	 * the last file whose name contains mName, or 0 if none does.
	 */
	public void loadAlbum(String path, String mName) {
		String tmpPath = FileOperateUtil.getFolderPath(this, 1, path);
		FileOperateUtil.getFolderPath(this, 2, path);
		List<File> tempArray = FileOperateUtil.listFiles(tmpPath, ".jpg");
		List<File> fileArray = new ArrayList<File>();
		if (tempArray != null && tempArray.size() > 0) {
			fileArray.addAll(tempArray);
		} // end if
		FileOperateUtil.sortList(fileArray, false);
		if (fileArray.size() > 0) {
			List<String> lst = new ArrayList<String>();
			int position = 0;
			for (File f : fileArray) {
				if (mName != null && f.getName().contains(mName)) {
					position = fileArray.indexOf(f);
				} // end if
				lst.add(f.getAbsolutePath());
			} // end for
		} // end if
	}

	/**
	 * A tap on the photo toggles the panel directly when the spec fits in 16 characters. Otherwise
	 * it asks first: "是" keeps the panel open for editing, and "否" toggles it, which redraws with
	 * the spec cut to 16.
	 */
	private void viewdialog() {
		if (info_spec.getText().toString().length() <= 16) {
			showHidView();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("规格超过16个字,将会被截取,是否返回修改?");
			builder.setTitle("提示");
			builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					showHidView();
				}
			});
			builder.create().show();
		}

	}

	@Override
	public void onSingleTap() {
		viewdialog();
	}

	/**
	 * Hiding the panel redraws first so the image shows the latest edits, then closes the soft
	 * keyboard. Both directions fade over 300 ms and set visibility right after starting the
	 * animation.
	 */
	private void showHidView() {

		if (mBottomBar.getVisibility() == View.VISIBLE) {
			showBitmapWithText();
			View v = getWindow().peekDecorView();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 隐藏软键盘,0:隐藏软键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// hide
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(300);
			mBottomBar.startAnimation(animation);
			mMidInfo.startAnimation(animation);
			mBottomBar.setVisibility(View.GONE);
			mMidInfo.setVisibility(View.GONE);

		} else {
			// show
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(300);
			mBottomBar.startAnimation(animation);
			mMidInfo.startAnimation(animation);
			
			mBottomBar.setVisibility(View.VISIBLE);
			mMidInfo.setVisibility(View.VISIBLE);
		}
	}

	// 保存图片

	private void savePic() {
		// The camera's original file is deleted only once the new copies are written. If a save
		// fails, it stays, nothing is uploaded and the preview stays open for another try.
		String picName = FileOperateUtil.createFileName(".jpg");

		// The original is deleted only after all three writes succeed. The two web copies share
		// picName, and the plain photo gets "_old" put in before the dot.
		try {
			BitmapFiles.saveFile(bmed, picName, "/苗木相机", ct);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(ct, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			BitmapFiles.saveFileForWeb(bmed, picName, "/web", ct);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(ct, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			BitmapFiles.saveFileForWeb(bm, picName.replace(".", "_old."), "/web", ct);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(ct, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		FileOperateUtil.deletePath(picPath);

		Intent intent = new Intent(PicShowActivity.this, CameraActivity.class);

		startActivity(intent);
		// Stored as "<new>,<new_old>", matching the two names written to "/web".
		String pictureName = picName + "," + picName.replace(".", "_old.");
		CustomInfo.saveMessage("pictureName", pictureName, ct);
		UploadHelp uh = new UploadHelp(ct);
		uh.setPictureName(picName);
		uh.savePicInfo();
		finish();
	}

	/**
	 * For the save button, the spec check mirrors viewdialog: over 16 characters, "是" returns to
	 * editing and "否" redraws (cutting the spec) and saves.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_image_ok:
			// Disabled to block a second save while saving or while the dialog is open. It is
			// re-enabled once saving ends or the dialog is answered; a save that works finishes
			// the activity.
			button_image_ok.setEnabled(false);

			if (info_spec.getText().toString().length() <= 16) {

				// Redraw before saving so bmed matches the current field text.
				showBitmapWithText();
				savePic();
				button_image_ok.setEnabled(true);

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("规格描述超过16个字,将会被截取,是否返回修改?");
				builder.setTitle("提示");
				builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						button_image_ok.setEnabled(true);
					}
				});
				builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showBitmapWithText();
						savePic();
						button_image_ok.setEnabled(true);
					}
				});
				builder.create().show();
			}

			break;

		case R.id.button_image_drop:
			// Discarding deletes the camera's file and goes back to the camera, the same as
			// onBackPressed.
			FileOperateUtil.deletePath(picPath);

			Intent intent = new Intent(PicShowActivity.this, CameraActivity.class);

			startActivity(intent);
			finish();
			break;

		case R.id.info_plan_name:
			Intent intentname = new Intent();
			intentname.setClass(PicShowActivity.this, PlantNameSearchActivity.class);
			// Request code 1; the chosen name is then read in onActivityResult from the
			// "plantname" stored value, not from the returned Intent.
			startActivityForResult(intentname, 1);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 0, a non-empty "type" extra replaces the phone field and infoTexts[1],
		// then the image is redrawn.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras(); // data为B中回传的Intent
				if (b.getString("type").length() > 0) {
					info_tell.setText(b.getString("type"));
					infoTexts[1] = b.getString("type");
					showBitmapWithText();
				}
			}
		}

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The name goes only into the field; it reaches the image on the next redraw.
				String planName = CustomInfo.getMessage("plantname", ct);
				info_plan_name.setText(planName);
			}
		}

	}

	@Override
	public void onBackPressed() {
		FileOperateUtil.deletePath(picPath);

		Intent intent = new Intent(PicShowActivity.this, CameraActivity.class);

		startActivity(intent);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location updates started in getMapInfo so myListener no longer fires.
		locationClient.stop();
	}

	// 文字转图片

	public Bitmap drawTextToBitmap(Bitmap bm, String gText) throws IOException {
		// Draws one line on a mutable copy, so the caller's bitmap is unchanged. The position uses
		// integer division: for a 1000x800 bitmap and 200x30 text bounds, x = 800/10 = 80 and y =
		// 830/10*9 = 747.
		Resources resources = ct.getResources();
		float scale = resources.getDisplayMetrics().density;

		Bitmap.Config bitmapConfig = bm.getConfig();
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		bm = bm.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(bm);
		// new antialised Paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.common_text_yellow));
		// text size in pixels
		paint.setTextSize((int) (16 * scale));
		// text shadow
		paint.setShadowLayer(1f, 0f, 1f, Color.BLUE);
		Rect bounds = new Rect();
		paint.getTextBounds(gText, 0, gText.length(), bounds);
		int x = (bm.getWidth() - bounds.width()) / 10;
		int y = (bm.getHeight() + bounds.height()) / 10 * 9;

		canvas.drawText(gText, x, y, paint);

		return bm;
	}

	// 多行文字转图片

	public Bitmap drawTextToBitmap(Bitmap bm, String[] gText) throws IOException {
		// Draws non-empty lines from the last entry upward, starting one line above nine tenths of
		// the height. The step is (int)(24*density*1.4), for example 67 px at density 2.
		Resources resources = ct.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap.Config bitmapConfig = bm.getConfig();
		// 设置位图的配置参数
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		bm = bm.copy(bitmapConfig, true);// 使用一个新的对象来处理图片
		Canvas canvas = new Canvas(bm);// 构建一个画图的容器
		// new antialised Paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 新建一个画笔的对象

		paint.setColor(getResources().getColor(R.color.image_text_yellow));
		// text size in pixels
		int textSize = 24;

		paint.setTextSize((int) (textSize * scale));
		// 设置了画笔的字体大小
		// text shadow
		paint.setShadowLayer(2f, 0f, 2f, Color.BLUE);
		int x = bm.getWidth() / 20;
		// x,y的位置
		int j = 1;
		for (int i = gText.length - 1; i >= 0; i--) {
			if (gText[i].length() < 1) {
				continue;
			}
			Rect bounds = new Rect();
			paint.getTextBounds(gText[i], 0, gText[i].length(), bounds);
			int y = (bm.getHeight() + bounds.height()) / 10 * 9 - (int) (textSize * scale * 1.4) * j;
			canvas.drawText(gText[i], x, y, paint);
			j++;
		}
		return bm;
	}

	// 多行文字叠加图片

	public Bitmap drawTextAndPicToBitmap(Bitmap bm, String[] gText) throws IOException {
		// Text size follows the photo's long side rather than the screen. With a long side of
		// 2000, densityDpi 480 and density 3: 2000/120*3*160/480 = 16.67, cast to 16; then 16*3 +
		// 0.5 cast to 48 px, and lineHeight = (int)(48*1.4) = 67.
		Resources resources = ct.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap.Config bitmapConfig = bm.getConfig();
		// 设置位图的配置参数
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		bm = bm.copy(bitmapConfig, true);// 使用一个新的对象来处理图片
		Canvas canvas = new Canvas(bm);// 构建一个画图的容器
		// new antialised Paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 新建一个画笔的对象

		paint.setColor(getResources().getColor(R.color.image_text_info));
		// text size in pixels
		int longSide = 1;
		if (bm.getWidth() > bm.getHeight()) {
			longSide = bm.getWidth();
		} else {
			longSide = bm.getHeight();
		}
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int mDensity = metric.densityDpi;
		int textSizeDp = (int) (longSide / 120.0 * 3.0 * 160.0 / mDensity);

		int textSize = (int) (textSizeDp * scale + 0.5f);

		paint.setTextSize(textSize);
		// 设置了画笔的字体大小
		// text shadow
		paint.setShadowLayer(1f, 1f, 1f, getResources().getColor(R.color.video_playter_bg));
		// Only non-empty entries count toward the band. With 4 of them the band is (4+1)*67 = 335
		// px, the extra line holding the footer, and the background image is stretched to full
		// width at the bottom.
		int gcount = 0;
		for (String a : gText) {
			if (a != null && !a.equals("")) {
				gcount++;
			}
		}
		int lineHeight = (int) (textSize * 1.4);
		int ww = bm.getWidth();
		int h = bm.getHeight();
		int bandHeight = (gcount + 1) * lineHeight;
		h = h - bandHeight;
		Bitmap water = BitmapFactory.decodeResource(ct.getResources(), R.drawable.image_bottom_txt_bg);
		water = Bitmap.createScaledBitmap(water, ww, bandHeight, true);
		canvas.drawBitmap(water, 0, h, null);

		int x = bm.getWidth() / 20;
		// x,y的位置
		int j = 0;
		// Entries are drawn from the last index upward; j counts lines already placed, so each new
		// line sits one lineHeight above the previous one, with the first one one line above the
		// footer baseline.
		for (int i = gText.length - 1; i >= 0; i--) {
			if (gText[i].length() < 1) {
				continue;
			}
			float textwidth1 = paint.measureText(gText[i]);
			// Wrapping happens only for entries longer than 20 characters whose measured width
			// plus 50 px exceeds the bitmap width.
			if (gText[i].length() > 20 && (textwidth1 + 50 > ww)) {
				// 字数>20并且文字宽度超出图片宽度时分行绘制
				int charsPerLine = (int) (gText[i].length() / ((textwidth1 + 10.0) / ww));
				// charsPerLine estimates how many characters fit in the width: 40 characters
				// measuring 1500 px on a 1000 px bitmap give 40/1.51 = 26, and 26 - 5 = 21 is
				// passed on. The pieces are drawn last first, so they read top to bottom.
				List<String> lstTmp = StringUtils.stringToLst(charsPerLine - 5, gText[i]);
				for (int t = lstTmp.size() - 1; t >= 0; t--) {
					Rect bounds = new Rect();
					paint.getTextBounds(lstTmp.get(t), 0, lstTmp.get(t).length(), bounds);
					int y = bm.getHeight() - 5 - (j + 1) * lineHeight;
					canvas.drawText(lstTmp.get(t), x, y, paint);
					j++;
				}
			} else {
				Rect bounds = new Rect();
				paint.getTextBounds(gText[i], 0, gText[i].length(), bounds);
				int y = bm.getHeight() - 5 - (j + 1) * lineHeight;
				canvas.drawText(gText[i], x, y, paint);
				j++;
			}
		}
		String tex = "苗木相机 · 数据苗木出品";
		Rect bounds = new Rect();
		// The footer uses 0.7 of the caption size, sits right-aligned 30 px from the edge, and has
		// its baseline 5 px above the bottom.
		paint.setTextSize((int) (textSize * 0.7));// 字体缩小
		paint.getTextBounds(tex, 0, tex.length(), bounds);
		x = (bm.getWidth() - bounds.width()) - 30;
		int y = bm.getHeight() - 5;
		canvas.drawText(tex, x, y, paint);

		return bm;
	}

	/**
	 * Hides every clear icon so that only the field gaining focus shows one.
	 */
	private void setEdittextDefault() {
		info_name.setClearIconVisible(false);
		info_spec.setClearIconVisible(false);
		info_price.setClearIconVisible(false);
		info_tell.setClearIconVisible(false);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setEdittextDefault();
		// Leaving any field redraws, so edits reach the image without pressing save.
		// info_plan_name has no clear icon, so gaining focus on it only hides the others.
		if (!hasFocus) {
			showBitmapWithText();
		} else {
			switch (v.getId()) {

			case R.id.info_spec:
				info_spec.setClearIconVisible(true);
				break;
			case R.id.info_price:
				info_price.setClearIconVisible(true);
				break;
			case R.id.info_name:
				info_name.setClearIconVisible(true);
				break;
			case R.id.info_tell:
				info_tell.setClearIconVisible(true);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so Umeng analytics records the time spent on this screen.
		MobclickAgent.onResume(this);// 统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 统计
	}
}
