/*
 * Robolectric tests of the photo preview, opened as the camera opens it with a path extra. Through
 * the shown bitmap, the fields, dialogs and stored CustomInfo values they check that the preview
 * halves the photo's width and stamps its lower third, fills and saves the info fields, cuts the
 * spec to 16 characters, toggles its panels on tap, deletes the photo on drop or Back, removes its
 * location listener when destroyed, and redraws a location fix only when the address is to be
 * shown. SaveAndUploadTest reuses the static helpers.
 */
package com.galbevio.plantcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.galbevio.utils.CustomInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PicShowActivityTest {
	/**
	 * Twenty characters, more than the 16 the preview keeps, so it triggers both the long-spec
	 * question and the cut.
	 */
	static final String SPEC20 = "12345678901234567890";
	private Context app;
	private File photo;

	/** A green 800x600 JPEG, as the camera leaves it. */
	static File takePhoto(File file) throws Exception {
		// 800x600 at JPEG quality 90; plain green makes the untouched top and the stamped bottom
		// easy to tell apart.
		Bitmap bm = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.GREEN);
		// Creates the parent folder so a path the camera planned can be filled before its folder
		// exists.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// Seeds the saved name and phone the preview should copy into its fields.
		CustomInfo.saveMessage("name", "张三", app);
		CustomInfo.saveMessage("tel", "13800000000", app);
		// The photo is rewritten before every test, since several tests delete it.
		photo = takePhoto(new File(app.getExternalCacheDir(), "photo.jpg"));
	}

	/** Opens the preview as the camera does. */
	static PicShowActivity open(File photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicShowActivity.class)
				.putExtra("path", photo.getPath());
		// setup() brings the preview to resumed, as after the camera starts it.
		return Robolectric.buildActivity(PicShowActivity.class, intent).setup().get();
	}

	private static Bitmap shown(Activity a) {
		ImageView v = a.findViewById(R.id.matrix_imageview);
		// Reads the bitmap the image view actually displays, assuming it holds a BitmapDrawable.
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up 10 ms apart at x = width - 1 near the top; on a field with a clear icon this
		// falls in the icon area, on the image view it is a single tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() - 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, v.getWidth() - 1, 1, 0));
	}

	static String nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Idling the main looper runs the work the dialog button queued before the test checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void previewStampsPhotoAndFillsSavedFields() {
		PicShowActivity a = open(photo);
		Bitmap bm = shown(a);
		// An 800-wide photo is shown 400 wide.
		assertEquals(400, bm.getWidth());
		int top = bm.getPixel(5, 5);
		// Near the top-left the photo stays green, so the stamp does not cover the top.
		assertTrue(Color.green(top) > 200 && Color.red(top) < 60);
		boolean bandDarker = false;
		boolean textDrawn = false;
		// From two thirds of the height down, bandDarker needs one dim green pixel and textDrawn
		// one pixel high in both red and blue, which pure green never is.
		for (int y = bm.getHeight() * 2 / 3; y < bm.getHeight(); y++) {
			for (int x = 0; x < bm.getWidth(); x++) {
				int p = bm.getPixel(x, y);
				bandDarker |= Color.green(p) < 150 && Color.red(p) < 60;
				textDrawn |= Color.red(p) > 200 && Color.blue(p) > 200;
			}
		}
		assertTrue(bandDarker);
		assertTrue(textDrawn);
		assertEquals("张三", field(a, R.id.info_name).getText().toString());
		assertEquals("13800000000", field(a, R.id.info_tell).getText().toString());
		// The first dialog shown must already be dismissed once setup has finished.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertFalse(loading.isShowing());
	}

	@Test
	public void leavingFieldsSavesThemCutsSpecAndMovesClearIcon() {
		PicShowActivity a = open(photo);
		EditText spec = field(a, R.id.info_spec);
		EditText price = field(a, R.id.info_price);
		field(a, R.id.info_tell).setText("139");
		spec.setText(SPEC20);
		price.setText("12");
		// Focusing spec shows its clear icon; moving focus to price must save the fields, cut spec
		// and move the icon over.
		spec.requestFocus();
		assertNotNull(spec.getCompoundDrawables()[2]);
		price.requestFocus();
		assertEquals(SPEC20.substring(0, 16), spec.getText().toString());
		// The cut spec is stored under detailDesc.
		assertEquals(SPEC20.substring(0, 16), CustomInfo.getMessage("detailDesc", app));
		assertEquals("12", CustomInfo.getMessage("price", app));
		assertEquals("139", CustomInfo.getMessage("tel", app));
		// The phone is stored under both tel and moblie.
		assertEquals("139", CustomInfo.getMessage("moblie", app));
		assertNull(spec.getCompoundDrawables()[2]);
		assertNotNull(price.getCompoundDrawables()[2]);

		// A tap at the right edge hits price's clear icon and empties the field.
		tap(price);
		assertEquals("", price.getText().toString());
	}

	@Test
	public void plantNameChosenInSearchShowsInPreview() {
		PicShowActivity a = open(photo);
		// Clicking the plant name starts the search screen for a result.
		a.findViewById(R.id.info_plan_name).performClick();
		Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PlantNameSearchActivity.class.getName(), search.getComponent().getClassName());

		// The search screen is built from the very intent the preview started.
		PlantNameSearchActivity s = Robolectric.buildActivity(PlantNameSearchActivity.class, search).setup().get();
		field(s, R.id.plant_name_search).setText("红叶石楠");
		s.findViewById(R.id.plant_name_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());

		// The result carries no data, so the name shown must be the one the search screen stored.
		shadowOf(a).receiveResult(search, Activity.RESULT_OK, null);
		assertEquals("红叶石楠", ((TextView) a.findViewById(R.id.info_plan_name)).getText().toString());
	}

	@Test
	public void tapTogglesPanelAndAsksFirstWhenSpecTooLong() {
		PicShowActivity a = open(photo);
		View bar = a.findViewById(R.id.album_item_bottom_bar);
		View mid = a.findViewById(R.id.album_item_mid);
		View image = a.findViewById(R.id.matrix_imageview);
		// The first tap hides the bottom bar and the middle panel, the second shows them again.
		tap(image);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.GONE, mid.getVisibility());
		tap(image);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, mid.getVisibility());

		// With a long spec a hiding tap asks first: positive keeps the panels, negative goes on
		// and hides them.
		field(a, R.id.info_spec).setText(SPEC20);
		tap(image);
		assertEquals(View.VISIBLE, bar.getVisibility());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, bar.getVisibility());
		tap(image);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void dropAndBackDeleteThePhotoAndReturnToCamera() throws Exception {
		PicShowActivity a = open(photo);
		// Drop deletes the photo and goes back to the camera.
		a.findViewById(R.id.button_image_drop).performClick();
		assertFalse(photo.exists());
		assertEquals(CameraActivity.class.getName(), nextStarted(a));

		// Rewrites the photo so Back has a file to delete.
		takePhoto(photo);
		// A new preview with the same intent, since the first one already left.
		ActivityController<PicShowActivity> back = Robolectric.buildActivity(PicShowActivity.class,
				a.getIntent()).setup();
		back.get().onBackPressed();
		assertFalse(photo.exists());
		assertEquals(CameraActivity.class.getName(), nextStarted(back.get()));

		// Once the finished preview is destroyed, it takes no more fixes.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Listeners are counted before destroying; destroy must remove exactly one.
		int listening = shadowOf(lm).getLocationUpdateListeners().size();
		back.pause().stop().destroy();
		assertEquals(listening - 1, shadowOf(lm).getLocationUpdateListeners().size());
	}

	/** Delivers a fix with the host's geocoder set, then redraws; true when the photo stayed the same. */
	private boolean fixLeavesPhotoUnchanged(String showadress) throws Exception {
		// Saved before the preview opens so it sees this setting.
		CustomInfo.saveMessage("showadress", showadress, app);
		PicShowActivity a = open(photo);
		// Reaches the preview's location client and that client's geocoder by reflection to set
		// what the shadow geocoder returns.
		Field client = PicShowActivity.class.getDeclaredField("locationClient");
		Field geocoder = LocationClient.class.getDeclaredField("geocoder");
		client.setAccessible(true);
		geocoder.setAccessible(true);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "杭州市苗圃路1号");
		address.setFeatureName("苗圃");
		// Every reverse lookup now returns this one address.
		shadowOf((Geocoder) geocoder.get(client.get(a))).setFromLocation(Collections.singletonList(address));
		// The bitmap shown before the fix, compared by pixels after the redraw.
		Bitmap before = shown(a);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(120.5);
		fix.setLatitude(30.25);
		// A GPS fix at longitude 120.5, latitude 30.25, delivered through the location manager's
		// shadow; idling the looper runs the callbacks.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// The address line and feature name are joined with no separator, and position is saved as
		// longitude,latitude.
		assertEquals("杭州市苗圃路1号苗圃", CustomInfo.getMessage("address", app));
		assertEquals("120.5,30.25", CustomInfo.getMessage("position", app));

		// Losing focus on the name field triggers the redraw.
		a.onFocusChange(a.findViewById(R.id.info_name), false);
		return shown(a).sameAs(before);
	}

	@Test
	public void locationFixIsSavedAndDrawnOnlyWhenAddressShown() throws Exception {
		// yes must change the stamped photo; no must leave it pixel for pixel the same.
		assertFalse(fixLeavesPhotoUnchanged("yes"));
		assertTrue(fixLeavesPhotoUnchanged("no"));
	}
}
