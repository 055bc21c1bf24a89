/*
 * Initializes xUtils at startup, which UploadHelp's x.http() calls rely on, and installs itself as
 * the process-wide crash handler. On any uncaught exception it prints the stack trace, reopens
 * MenuActivity in a new task and exits the process. isDownload is a shared flag that is reset to
 * false on start.
 */
package com.galbevio.plantcamera;

import android.app.Application;
import android.content.Intent;

import org.xutils.x;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {
	private boolean isDownload;
	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		Thread.setDefaultUncaughtExceptionHandler(this);
		isDownload=false;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.out.print("uncaughtException");
		ex.printStackTrace();
		Intent intent = new Intent(this, MenuActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because an Application context has no activity task
		// to launch into.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);  
		startActivity(intent);
		System.exit(0);
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
	
	
	
}
