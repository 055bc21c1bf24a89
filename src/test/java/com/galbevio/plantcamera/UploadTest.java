package com.galbevio.plantcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.galbevio.common.Config;
import com.galbevio.common.UploadHelp;
import com.galbevio.utils.CustomInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import nursery.NurseryServer;

/** Uploads to the nursery server stand-in, reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	private NurseryServer server;
	private File stored;
	private File web;
	private Context app;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		stored = Files.createTempDirectory("nursery").toFile();
		server = new NurseryServer(0, stored);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		web = new File(Config.SAVE_REAL_PATH);
		web.mkdirs();
		for (File f : web.listFiles()) {
			f.delete();
		}
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	@Test
	public void savedPhotoSendsDetailsThenPicture() throws Exception {
		CustomInfo.saveMessage("name", "张三", app);
		CustomInfo.saveMessage("tel", "13800000000", app);
		File photo = PicShowActivityTest.takePhoto(new File(app.getExternalCacheDir(), "photo.jpg"));
		Intent intent = new Intent(app, PicShowActivity.class).putExtra("path", photo.getPath());
		PicShowActivity a = Robolectric.buildActivity(PicShowActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.info_spec)).setText("高1米");
		((EditText) a.findViewById(R.id.info_price)).setText("35");
		a.findViewById(R.id.button_image_ok).performClick();
		String name = CustomInfo.getMessage("pictureName", app).split(",")[0];

		for (int i = 0; i < 200 && new File(web, name).exists(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertFalse(new File(web, name).exists());
		assertTrue(new File(stored, name).length() > 0);
		assertTrue(new File(web, name.replace(".", "_old.")).exists());
		Map<String, String> info = server.seedlings.get(0);
		assertEquals("张三", info.get("name"));
		assertEquals("13800000000", info.get("moblie"));
		assertEquals("高1米", info.get("detailDesc"));
		assertEquals("35", info.get("price"));
		assertEquals(name + "," + name.replace(".", "_old."), info.get("pictureName"));
		assertFalse(info.containsKey("varietyName"));
		assertFalse(info.containsKey("phoneId"));
	}

	@Test
	public void savePicUploadsEveryWebPictureUntilFolderIsEmpty() throws Exception {
		PicShowActivityTest.takePhoto(new File(web, "a.jpg"));
		PicShowActivityTest.takePhoto(new File(web, "b.jpg"));
		new UploadHelp(app).savePic("phone1");
		assertEquals(0, web.list().length);
		assertTrue(new File(stored, "a.jpg").length() > 0);
		assertTrue(new File(stored, "b.jpg").length() > 0);
	}
}
