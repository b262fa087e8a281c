/*
 * Reads danmaku display settings from shared preferences, falling back to Config defaults, and
 * uses them to build and send white text danmaku to a danmaku view.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.content.Context;
import android.graphics.Color;

import com.mobile.fps.cmstrike.com.utils.SharedPreUtil;
import com.mobile.fps.cmstrike.zhibo.Config;

import nd.master.flame.danmaku.controller.IDanmakuView;
import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.master.flame.danmaku.danmaku.model.Duration;
import nd.master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmukuUtil implements Config{

	public static int getSpeed(Context context) {
		return SharedPreUtil.getIntValue(context, SHA_DANMUKU_SPPED, DEFAULT_SPEED);
	}
	
	public static int getSize(Context context) {
		return SharedPreUtil.getIntValue(context,
						SHA_DANMUKU_TEXT_SIZE, DEFAULT_TEXT_SIZE);
	}
	public static int getAlpha(Context context) {
		return SharedPreUtil.getIntValue(context,SHA_DANMUKU_TEXT_APLHA, DEFAULT_TEXT_ALPHA);
	}
	
	public static Duration getDuration(Context context) {
		// Seconds to milliseconds, matching the duration createDanmuku sets.
		return new Duration(getSpeed(context) * 1000);
	}

	public static float getDp(Context context) {
		return SharedPreUtil.getFloatValue(context, SHA_DEVICE_DIP, DEFAULT_SCREEN_DP);
	}
	
	/**
	 * Returns null if the factory yields no item for type.
	 */
	public static BaseDanmaku createDanmuku(Context context,DanmakuContext danmukuContext,IDanmakuView danmakuView,int seconds,int type,int size,String msg,boolean isLive,byte priority){
		 BaseDanmaku danmaku = danmukuContext.mDanmakuFactory.createDanmaku(type);
		 if (danmaku != null) {
			 // For example, speed 5 gives a duration of 5000.
			 danmaku.duration = new Duration(seconds * 1000);
			 danmaku.text = msg;
             // Padding and colour are fixed; callers control type, lifetime, size, text, liveness
             // and priority.
             danmaku.padding = 10;
             danmaku.priority = priority;
             danmaku.isLive = isLive;
             // Schedules the item 1200 ms after the view's current time rather than at it.
             danmaku.time = danmakuView.getCurrentTime() + 1200;
             // Scales size by density minus 0.6, e.g. size 20 at density 2.0 gives 20 * 1.4 = 28.
             danmaku.textSize = size * (getDp(context) - 0.6f);
             danmaku.textColor = Color.WHITE;
         }
		 return danmaku;
	}
	
	/**
	 * Builds a live right-to-left scrolling item from the stored speed and size and adds it to the
	 * view in one step.
	 */
	public static void sendTextDanmuku(Context context,DanmakuContext danmukuContext,IDanmakuView danmakuView, String text, byte priority) {
        // The stored speed serves as the lifetime in seconds.
        danmakuView.addDanmaku(createDanmuku(context, danmukuContext, danmakuView, getSpeed(context),BaseDanmaku.TYPE_SCROLL_RL,getSize(context), text, true, priority));
    }
	

}
