/*
 * Static helpers for the photo folders: building the image or thumbnail folder path under
 * Config.SAVE_PIC_PATH/plantcamera, naming new files from the current time, deleting, listing by
 * extension and sorting by modification time. CameraActivity combines getFolderPath and
 * createFileName to choose where the camera writes.
 */
package com.galbevio.view;

import android.content.Context;

import com.galbevio.common.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 文件操作
 */
public class FileOperateUtil {
	public static void deletePath(String path) {
		if (path != null) {
			// The result of delete is ignored, so a missing file or a failed delete passes
			// silently.
			new File(path).delete();
		}
	}

	/** 以当前时间生成文件名, 只有扩展名前一个点 */
	public static String createFileName(String extension) {
		// Millisecond precision; two calls within the same millisecond give the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + extension;
	}

	/** 相册目录: type 1 图片, type 2 缩略图, 不存在时创建 */
	public static String getFolderPath(Context ctx, int type, String rootPath) {
		// Any type other than 2 maps to the image folder.
		File folder = new File(Config.SAVE_PIC_PATH + "/plantcamera/" + rootPath + "/"
				+ (type == 2 ? "thumbnail" : "image"));
		// The result of mkdirs is ignored, so the path is returned even when the folder could not
		// be made.
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	public static List<File> listFiles(String folder, String extension) {
		List<File> lst = new ArrayList<File>();
		File[] files = new File(folder).listFiles();
		// listFiles returns null for a missing folder or a non-directory; an empty list is
		// returned then.
		if (files != null) {
			for (File f : files) {
				if (f.getName().endsWith(extension)) {
					lst.add(f);
				}
			}
		}
		return lst;
	}

	/** 按修改时间排序 */
	public static void sortList(List<File> list, final boolean asc) {
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				int c = Long.compare(a.lastModified(), b.lastModified());
				// Negating the comparison puts the newest file first when asc is false.
				return asc ? c : -c;
			}
		});
	}
}
