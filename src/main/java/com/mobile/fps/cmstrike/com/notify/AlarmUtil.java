/*
 * Schedules and cancels one-shot alarms that broadcast to RegistReceiver five minutes before a
 * game time. Each alarm is identified by its intent action, a fixed prefix plus "playId|gameId".
 * Registering the same pair again therefore replaces the earlier alarm, and unregistering with
 * that pair finds it. Extras carry the game name, game id, notify id and an activity class name
 * for the receiver to read.
 */
package com.mobile.fps.cmstrike.com.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quaveren.cmswat.baseapi.utils.L;

import java.util.Calendar;

/**
 * 定时器相关的实现类
 */
public class AlarmUtil {
	public static Class<?> notifyClass;
	public static String INTENT_GAME_NAME = "game_name";
	public static String INTENT_NOTIFY_ID = "notify_id";
	public static String INTENT_GAME_ID = "game_id";
	public static String INTENT_CLASS = "object_class";
	/** 提前5分钟提醒 */
	public static int NOTIFY_ADVANCE = -5;
	/**
	 * Text shown in the notification; keep it in step with NOTIFY_ADVANCE.
	 */
	public static String NOTIFY_ADVANCE_STRING = "5";
	static String ACTION = "nd_intent_notify_";
	static {
		// Alarms go to RegistReceiver unless this is reassigned before registering.
		notifyClass = RegistReceiver.class;
	}

	/**
	 * 注册某个ID的定时器
	 */
	public static void registNotify(Context context, String className, int playId, int gameId, String gameName, long gameTime) {
		try {
			Intent intent = new Intent(context, notifyClass);
			String notifyId = getNotifyId(playId, gameId);
			// The action makes each notify id a distinct PendingIntent, because extras are ignored
			// when pending intents are matched.
			intent.setAction(ACTION + notifyId);
			intent.putExtra(INTENT_GAME_NAME, gameName);
			intent.putExtra(INTENT_CLASS, className);
			intent.putExtra(INTENT_GAME_ID, gameId);
			intent.putExtra(INTENT_NOTIFY_ID, getNotifyId(playId, gameId));
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// FLAG_UPDATE_CURRENT writes the new extras into an existing matching PendingIntent.
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// A game time less than five minutes ahead yields 0, and no alarm is set.
			if (getTime(gameTime) == 0) {
				L.d("过去时间，不提醒");
				return;
			}
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			 // RTC_WAKEUP uses wall-clock time and wakes the device when it fires.
			 am.set(AlarmManager.RTC_WAKEUP, getTime(gameTime), sender);
		} catch (Exception e) {
			e.printStackTrace();
			L.d("注冊定時器=失敗");
		}
		L.d("注冊定時器=成功");
	}

	/**
	 * 取消定时器
	 */
	public static void unregistNotify(Context context, String className, int playId, int gameId) {
		try {
			Intent intent = new Intent(context, notifyClass);
			String notifyId = getNotifyId(playId, gameId);
			intent.setAction(ACTION + notifyId);
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// Cancel matches by component and action only, so the extras used at registration are
			// not needed here.
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		} catch (Exception e) {
			e.printStackTrace();
			L.d("取消定時器=失敗");
		}
		L.d("取消定時器=成功");

	}

	/**
	 * 获取定时器的唯一ID：playId|gameId
	 */
	public static String getNotifyId(int playId, int gameId) {
		// e.g. playId 3 and gameId 12 give "3|12".
		return playId + "|" + gameId;
	}

	/**
	 * 获取提前的时间值，已过去则返回0
	 */
	public static long getTime(long gameTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(gameTime);
		// Example: a game at 10:00 gives 9:55; at 9:56 the result is 0, while at 9:50 the 9:55
		// value is returned.
		calendar.add(Calendar.MINUTE, NOTIFY_ADVANCE);
		if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
			return 0;
		}
		return calendar.getTimeInMillis();
	}

}
