/*
 * Writes a Bitmap as a JPEG into a folder under Config.SAVE_PIC_PATH, creating the folder first;
 * saveFile targets a gallery subfolder and saveFileForWeb the plantcamera/plant subtree. Both
 * throw IOException when the folder can't be made or the file can't be written, so the caller
 * decides what a failed save does.
 */
package com.galbevio.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.galbevio.common.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片文件
 */
public class BitmapFiles {

	/** 保存到相册目录 Config.SAVE_PIC_PATH + folder */
	public static void saveFile(Bitmap bm, String fileName, String folder, Context ctx) throws IOException {
		save(bm, new File(Config.SAVE_PIC_PATH + folder), fileName);
	}

	/** 保存到待上传目录, folder为"/web"时即Config.SAVE_REAL_PATH */
	public static void saveFileForWeb(Bitmap bm, String fileName, String folder, Context ctx) throws IOException {
		save(bm, new File(Config.SAVE_PIC_PATH + "/plantcamera/plant" + folder), fileName);
	}

	private static void save(Bitmap bm, File dir, String fileName) throws IOException {
		// mkdirs fails, for example, when a plain file already has the folder's name; throwing
		// here names the folder that could not be made.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			// Quality 100 is the highest JPEG setting.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// Closing in finally releases the stream even when compress or flush throws.
			out.close();
		}
	}
}
