/*
 * Returns the given string unchanged, null included.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

public class StringUtil {

	public static String get(String url) {
		return url;
	}
}
