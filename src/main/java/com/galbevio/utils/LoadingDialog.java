/*
 * Wraps a progress dialog that the user cannot cancel, so every popupLoading must be followed by
 * hideDialog from the code.
 */
package com.galbevio.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog {
	private ProgressDialog dialog;

	public LoadingDialog(Context ctx) {
		dialog = new ProgressDialog(ctx);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
	}

	public void popupLoading() {
		dialog.show();
	}

	public void hideDialog() {
		dialog.dismiss();
	}
}
