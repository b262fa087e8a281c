/*
 * Rejects taps too close to the last accepted tap, sharing one static timestamp.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

public class FastClickUtil {

	private static long lastClickTime;

	public FastClickUtil() {
	}

	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// E.g. accepted at 1000 ms, a tap at 1500 is fast and leaves the timestamp; one at 1900 is
		// accepted and becomes the new timestamp.
		if (0L < timeD && timeD < 800L) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastClick(long space) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0L < timeD && timeD < space) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
