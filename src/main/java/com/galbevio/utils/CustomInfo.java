/*
 * Stores and reads string values by key in one private SharedPreferences file, shared by every
 * screen that passes a Context.
 */
package com.galbevio.utils;

import android.content.Context;

/**
 * 用户信息保存在应用的SharedPreferences中
 */
public class CustomInfo {
	private static final String PREFS = "custom_info";

	public static void saveMessage(String key, String value, Context ctx) {
		// apply updates the in-memory values at once, so getMessage sees the new value
		// immediately, and writes to disk later.
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/** 未保存过的key返回"" */
	public static String getMessage(String key, Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
