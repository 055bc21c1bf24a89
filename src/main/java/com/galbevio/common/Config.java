/*
 * Holds the app's fixed server endpoints, APK download name and local photo folder as constants;
 * the storage path is chosen once, when the class loads.
 */
package com.galbevio.common;

import android.os.Environment;

public class Config {
	public static final String urlCustomerInfo = "http://www.plantcamera.example/app/saveSeedlingInfo.fhtm";
	public static final String urlCustomerPic = "http://www.plantcamera.example/app/saveSeedlingPicture.fhtm";
	public static final String urlVersion="http://www.plantcamera.example/app/camera/android/v";
	public static final String apkUrlPath="http://www.plantcamera.example/apk/";
	public static final String apkUrl="http://www.plantcamera.example/apk/camera.apk";
	public static final String apkName="camera.apk";
	/**
	 * Uses the external storage root when it is mounted, and otherwise falls back to
	 * "/mnt/sdcard".
	 */
	public static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(
            Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
            .getAbsolutePath() : "/mnt/sdcard";
    /**
     * Folder where photos wait for upload; UploadHelp reads files from it and deletes them once
     * they are sent.
     */
    public static final String SAVE_REAL_PATH = SAVE_PIC_PATH+"/plantcamera/plant/web";
    public static final String APP_NAME="苗木相机";
}
