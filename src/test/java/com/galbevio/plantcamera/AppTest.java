/*
 * Robolectric tests of start-up and navigation: the application class is installed as Application,
 * uncaught exception handler and xUtils app, the launcher entry is MenuActivity, the menu buttons
 * open the camera and settings, settings load and save CustomInfo values and return to the menu or
 * camera, and a camera capture opens the preview. Each test builds real activities and reads the
 * intents they start through shadows, without running the started screens.
 */
package com.galbevio.plantcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galbevio.common.Config;
import com.galbevio.utils.CustomInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the app as Android does: MyApplication, then the manifest's launcher activity. */
	@Test
	public void start() throws Exception {
		// MyApplication must be the Application, the default uncaught exception handler and the
		// context xUtils was given.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyApplication);
		assertTrue(x.app() instanceof MyApplication);

		// The same intent the home screen uses; setting the package keeps other apps' launcher
		// activities out of the result.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Only the first resolved activity is checked.
		assertEquals(MenuActivity.class.getName(), found.get(0).activityInfo.name);

		// setup() drives the activity through create, start and resume as a real launch would.
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.button_menu_camera).performClick();
		assertEquals(CameraActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// The menu must finish, because the camera's Back starts a fresh menu instead of
		// returning.
		assertTrue(menu.isFinishing());

		// A fresh menu is built because the first one has already finished.
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.button_menu_setting).performClick();
		assertEquals(CustomSettingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees the next started
	 * activity.
	 */
	private static String nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void guideScreenShowsItsLayout() {
		// Compares only the root view class of the screen with a separate inflation of the same
		// layout.
		Activity guide = Robolectric.buildActivity(LauncherNewActivity.class).setup().get();
		ViewGroup content = guide.findViewById(android.R.id.content);
		View expected = LayoutInflater.from(guide).inflate(R.layout.activity_launcher_new, null);
		assertEquals(expected.getClass(), content.getChildAt(0).getClass());
	}

	@Test
	public void settingsStartFromSavedValuesAndSaveOnOk() {
		Context app = RuntimeEnvironment.getApplication();
		// Seeds the values the settings screen must show when it opens; showadress stored as no
		// must leave the switch off.
		CustomInfo.saveMessage("name", "张三", app);
		CustomInfo.saveMessage("tel", "138", app);
		CustomInfo.saveMessage("showadress", "no", app);
		// setup() through pause() runs Umeng's MobclickAgent.onResume/onPause
		Activity s = Robolectric.buildActivity(CustomSettingActivity.class).setup().pause().get();
		EditText name = s.findViewById(R.id.setting_name);
		SwitchCompat showAddress = s.findViewById(R.id.switch_showadress);
		assertEquals("张三", name.getText().toString());
		assertEquals("138", ((EditText) s.findViewById(R.id.setting_tel)).getText().toString());
		assertFalse(showAddress.isChecked());

		// Changed values must be written back on OK, the switch as the string yes or no.
		name.setText("李四");
		showAddress.setChecked(true);
		s.findViewById(R.id.btn_setting_ok).performClick();
		assertEquals("李四", CustomInfo.getMessage("name", app));
		assertEquals("yes", CustomInfo.getMessage("showadress", app));
		assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
		// Opened without the camera's type extra, OK returns to the menu.
		assertEquals(MenuActivity.class.getName(), nextStarted(s));
		assertTrue(s.isFinishing());
	}

	@Test
	public void settingsFromCameraReturnPhoneAndReopenCamera() {
		// Taking the intent from the camera's settings button carries its type extra into the
		// settings screen.
		Activity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		camera.findViewById(R.id.button_camera_setting).performClick();
		Intent fromCamera = shadowOf(camera).getNextStartedActivity();
		assertTrue(camera.isFinishing());

		// Built with the camera's intent, the settings screen follows its camera branch.
		Activity s = Robolectric.buildActivity(CustomSettingActivity.class, fromCamera).setup().get();
		((EditText) s.findViewById(R.id.setting_tel)).setText("139");
		((SwitchCompat) s.findViewById(R.id.switch_showadress)).setChecked(false);
		s.findViewById(R.id.btn_setting_ok).performClick();
		assertEquals("no", CustomInfo.getMessage("showadress", s));
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The test expects the result intent's type extra to hold the phone number just entered,
		// here 139.
		assertEquals("139", shadowOf(s).getResultIntent().getStringExtra("type"));
		assertEquals(CameraActivity.class.getName(), nextStarted(s));

		// A fresh settings screen checks that Back also leads to the camera.
		s = Robolectric.buildActivity(CustomSettingActivity.class, fromCamera).setup().get();
		s.onBackPressed();
		assertEquals(CameraActivity.class.getName(), nextStarted(s));
	}

	/** The device's media store, which Android asks to scan a file:// EXTRA_OUTPUT of an app targeting below 30. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Any method name is answered the same way: arg is read as a file path and returned as a
		 * file Uri under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded; the remaining methods return null or
			// 0.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoOpensPreviewAndBackOpensMenu() throws Exception {
		// Registered under the media store authority before the camera starts, so media store
		// calls made during the capture reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Activity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		camera.findViewById(R.id.button_camera_take).performClick();
		// The capture was started for a result, so it is read from the for-result queue.
		ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		String path = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// The planned photo must not land in Config.SAVE_REAL_PATH, the folder SaveAndUploadTest
		// uploads from.
		assertFalse(path.startsWith(Config.SAVE_REAL_PATH));
		// Writes a JPEG at the planned path as the camera would.
		PicShowActivityTest.takePhoto(new File(path));
		// Delivers RESULT_OK for the capture; the preview intent must carry the same path.
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent preview = shadowOf(camera).getNextStartedActivity();
		assertEquals(PicShowActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(path, preview.getStringExtra("path"));
		assertTrue(camera.isFinishing());

		// A fresh camera screen checks Back, since the first one already finished.
		camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		camera.onBackPressed();
		assertEquals(MenuActivity.class.getName(), nextStarted(camera));
	}
}
