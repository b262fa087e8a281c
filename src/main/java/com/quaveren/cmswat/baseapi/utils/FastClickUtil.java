/*
 * Debounces clicks by measuring the time since the last accepted click, with a window of 800 ms by
 * default.
 */
package com.quaveren.cmswat.baseapi.utils;

public class FastClickUtil {
	
	private static long lastClickTime;

	public static boolean isFastClick() {
		return isFastClick(800l);
	}
	
	
	public static boolean isFastClick( long timeD) {
		long time = System.currentTimeMillis();

		long elapsed = time - lastClickTime;

		// A rejected click does not move lastClickTime. For example, if a click is accepted at
		// 1000, a call at 1500 returns true, and one at 1900 returns false and becomes the new
		// reference. The first call, or an elapsed time of zero or less, is never counted as fast.
		if (0 < elapsed && elapsed < timeD) {

			return true;

		}
		lastClickTime = time;

		return false;
	}

}
