/*
 * Robolectric tests of saving from the preview and of uploading. OK must write the stamped photo
 * to the gallery and web folders plus an _old copy of the original, delete the camera file, record
 * both names under pictureName and return to the camera; a failed save or a declined long spec
 * must keep the photo. The save then uploads the details and picture in the background, and
 * UploadHelp.savePic uploads and empties the web folder, both checked against what NurseryServer
 * recorded.
 */
package com.galbevio.plantcamera;

import static com.galbevio.plantcamera.PicShowActivityTest.SPEC20;
import static com.galbevio.plantcamera.PicShowActivityTest.answer;
import static com.galbevio.plantcamera.PicShowActivityTest.field;
import static com.galbevio.plantcamera.PicShowActivityTest.open;
import static com.galbevio.plantcamera.PicShowActivityTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.galbevio.common.Config;
import com.galbevio.common.UploadHelp;
import com.galbevio.utils.CustomInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import nursery.NurseryServer;

/** Saving a photo and uploading it to the nursery server stand-in, reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class SaveAndUploadTest {
	private NurseryServer server;
	private File stored;
	private File web;
	private File gallery;
	private File photo;
	private Context app;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// A fresh temporary folder receives uploaded files, so each test sees only its own.
		stored = Files.createTempDirectory("nursery").toFile();
		server = new NurseryServer(0, stored);
		// Plain-HTTP requests that use the JVM's default proxy settings go to the local server,
		// whatever host the URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// The tests share these folders through Config.
		web = new File(Config.SAVE_REAL_PATH);
		gallery = new File(Config.SAVE_PIC_PATH + "/苗木相机");
		// Both folders persist between tests, so they are emptied; listFiles is not null once
		// mkdirs has made them.
		for (File dir : new File[] { web, gallery }) {
			dir.mkdirs();
			for (File f : dir.listFiles()) {
				f.delete();
			}
		}
		CustomInfo.saveMessage("name", "张三", app);
		CustomInfo.saveMessage("tel", "13800000000", app);
		photo = takePhoto(new File(app.getExternalCacheDir(), "photo.jpg"));
	}

	@After
	public void tearDown() {
		// Clearing the proxy keeps later tests in the same JVM away from the stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	@Test
	public void saveWritesStampedAndOriginalAndOpensCamera() {
		PicShowActivity a = open(photo);
		a.findViewById(R.id.button_image_ok).performClick();

		assertFalse(photo.exists());
		// pictureName holds the stamped name, then the same name with _old before .jpg for the
		// original.
		String[] names = CustomInfo.getMessage("pictureName", app).split(",");
		assertEquals(names[0].replace(".jpg", "_old.jpg"), names[1]);
		// The stamped picture must be in both the gallery and the web folder.
		assertTrue(new File(gallery, names[0]).exists());
		assertTrue(new File(web, names[0]).exists());
		Bitmap old = BitmapFactory.decodeFile(new File(web, names[1]).getPath());
		// Three pixels above the bottom the _old copy is still green, so it carries no stamp.
		assertTrue(Color.green(old.getPixel(5, old.getHeight() - 3)) > 200);
		assertEquals(CameraActivity.class.getName(), PicShowActivityTest.nextStarted(a));
	}

	@Test
	public void failedSaveKeepsThePhotoAndStaysOnPreview() throws Exception {
		PicShowActivity a = open(photo);
		View ok = a.findViewById(R.id.button_image_ok);
		// Storage that can't be written: the gallery folder can't be made.
		gallery.delete();
		// A plain file with the folder's name makes mkdirs fail.
		gallery.createNewFile();
		ok.performClick();
		// Removed right away so later tests can make the folder again.
		gallery.delete();

		// A failed save must keep the photo, show a failure toast, leave OK enabled and write no
		// pictureName.
		assertTrue(photo.exists());
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		assertTrue(ok.isEnabled());
		assertFalse(a.isFinishing());
		assertEquals("", CustomInfo.getMessage("pictureName", app));
	}

	@Test
	public void saveWithLongSpecAsksFirst() {
		PicShowActivity a = open(photo);
		View ok = a.findViewById(R.id.button_image_ok);
		field(a, R.id.info_spec).setText(SPEC20);
		ok.performClick();
		// Positive keeps the user on the preview and saves nothing.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ok.isEnabled());
		assertTrue(photo.exists());
		assertEquals(0, gallery.list().length);

		ok.performClick();
		// Negative saves, with the spec cut to 16 characters.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(photo.exists());
		assertEquals(SPEC20.substring(0, 16), CustomInfo.getMessage("detailDesc", app));
		assertEquals(1, gallery.list().length);
	}

	@Test
	public void savedPhotoSendsDetailsThenPicture() throws Exception {
		PicShowActivity a = open(photo);
		field(a, R.id.info_spec).setText("高1米");
		field(a, R.id.info_price).setText("35");
		a.findViewById(R.id.button_image_ok).performClick();
		String name = CustomInfo.getMessage("pictureName", app).split(",")[0];

		// Polls up to 200 times every 50 ms, about 10 s, idling the main looper each time, until
		// the upload deletes the web copy.
		for (int i = 0; i < 200 && new File(web, name).exists(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertFalse(new File(web, name).exists());
		// The server stored a non-empty file under the same name.
		assertTrue(new File(stored, name).length() > 0);
		// The _old copy stays in the web folder.
		assertTrue(new File(web, name.replace(".", "_old.")).exists());
		// The first form post the server recorded.
		Map<String, String> info = server.seedlings.get(0);
		assertEquals("张三", info.get("name"));
		assertEquals("13800000000", info.get("moblie"));
		assertEquals("高1米", info.get("detailDesc"));
		assertEquals("35", info.get("price"));
		assertEquals(name + "," + name.replace(".", "_old."), info.get("pictureName"));
		// Fields never set in this test must be left out of the form rather than sent empty.
		assertFalse(info.containsKey("varietyName"));
		assertFalse(info.containsKey("phoneId"));
	}

	@Test
	public void savePicUploadsEveryWebPictureUntilFolderIsEmpty() throws Exception {
		takePhoto(new File(web, "a.jpg"));
		takePhoto(new File(web, "b.jpg"));
		// Returns only after uploading, since the folder is checked right after the call.
		new UploadHelp(app).savePic("phone1");
		assertEquals(0, web.list().length);
		assertTrue(new File(stored, "a.jpg").length() > 0);
		assertTrue(new File(stored, "b.jpg").length() > 0);
	}
}
