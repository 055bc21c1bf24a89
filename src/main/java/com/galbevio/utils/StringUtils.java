/*
 * Splits text into consecutive pieces of count characters.
 */
package com.galbevio.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

	/** 按count个字切分text, 最后一段可以较短 */
	public static List<String> stringToLst(int count, String text) {
		List<String> lst = new ArrayList<String>();
		for (int i = 0; i < text.length(); i += count) {
			// Example: count 3 on abcdefg gives abc, def, g; Math.min keeps the last end index
			// inside the string. Empty text gives an empty list, and count must be positive.
			lst.add(text.substring(i, Math.min(i + count, text.length())));
		}
		return lst;
	}
}
