/*
 * Holds one global debug flag, off by default.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

public class DebugUtil {
	public static boolean isDebug = false;

}
