/*
 * Receives AlarmUtil's alarm broadcasts and posts a notification that opens an activity named in
 * the intent. It copies the extras into fields, then returns without notifying when
 * BaseMainActivity reports Run, when the class name fails to load, or when the game name, notify
 * id or game id is missing. Otherwise it builds the notification with the builder available at the
 * device's SDK level. The notification id is the game id, so a later alarm for the same game
 * replaces the earlier notification.
 */
package com.mobile.fps.cmstrike.com.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.quaveren.cmswat.baseapi.utils.L;

/**
 * 闹铃的接收类
 */

public class RegistReceiver extends BroadcastReceiver {
	String game_name;
	int gameId;
	public Class<?> objectActiviy;
	String className;
	/**
	 * Vibration pattern in ms: wait 100, vibrate 1000, wait 100, vibrate 1000; used only on the
	 * SDK 16 and newer branch.
	 */
	public static long[] VISIBLE = new long[] { 100, 1000, 100, 1000 };
	String notifyId;
	String title ;
	String subTitle ;
	@Override
	public void onReceive(Context context, Intent intent) {
		L.d("RegistReceiver");
		if (intent != null) {
			L.d(intent.getAction());
		}
		if (intent != null) {
			game_name = intent.getStringExtra(AlarmUtil.INTENT_GAME_NAME);
			gameId = intent.getIntExtra(AlarmUtil.INTENT_GAME_ID, 0);
			notifyId = intent.getStringExtra(AlarmUtil.INTENT_NOTIFY_ID);
			className = intent.getStringExtra(AlarmUtil.INTENT_CLASS);
			L.d("RegistReceiver	" + "game_name=" + game_name);
			L.d("RegistReceiver	" + "gameId=" + gameId);
			L.d("RegistReceiver	" + "notifyId=" + notifyId);
			L.d("RegistReceiver	" + "className=" + className);
		}
		// Nothing is shown while the app is in Run state.
		if (BaseMainActivity.appStatus == BaseMainActivity.AppStatus.Run) {
			L.d("RegistReceiver app is run");
			return;
		}
		// An empty class name skips this check; a name that fails to load ends the broadcast here.
		if (!TextUtils.isEmpty(className)) {
			try {
				objectActiviy = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				objectActiviy = null;
			}
			if (objectActiviy == null) {
				L.d("RegistReceiver	" + "objectActiviy == null");
				return;
			}
		}
		// getIntExtra defaults to 0, so a missing game id counts as absent.
		if (TextUtils.isEmpty(game_name) || TextUtils.isEmpty(notifyId) || gameId == 0) {
			return;
		}
		title = context.getString(R.string.nd_notify_title);
		// The content format receives the game name and the minutes text, e.g. "5".
		subTitle = String.format(context.getString(R.string.nd_notify_content), game_name, AlarmUtil.NOTIFY_ADVANCE_STRING);
		int currentVersion = Build.VERSION.SDK_INT;
		L.d("RegistReceiver	" + "currentVersion=" + currentVersion);
		// SDK levels 12 to 15 use this branch, 16 and up use the next one, and 11 or lower posts
		// nothing.
		if (currentVersion > Build.VERSION_CODES.HONEYCOMB && currentVersion < Build.VERSION_CODES.JELLY_BEAN) {
			// 兼容11--16的版本；
			Intent notificationIntent = new Intent(context, objectActiviy);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			Notification.Builder builder = new Notification.Builder(context);
			// getNotification() finishes a Builder on levels that lack build().
			Notification notification = builder.setSmallIcon(getIcon(context)).setTicker(subTitle).setContentTitle(title).setContentText(subTitle).setContentIntent(pi).getNotification();
			// Auto cancel removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(gameId, notification);
			L.d("RegistReceiver	" + "=>11 && <16 發起通知");

		} else if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			// 兼容高版本
			Intent notificationIntent = new Intent(context, objectActiviy);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			// Same notification as the older branch, plus the VISIBLE vibration pattern.
			Notification notification = new Notification.Builder(context).setSmallIcon(getIcon(context)).setTicker(subTitle).setContentTitle(title).setContentText(subTitle)
					.setContentIntent(pendingIntent).setVibrate(VISIBLE).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			mNotificationManager.notify(gameId, notification);
			L.d("RegistReceiver	" + ">=16  發起通知");
		}
	}
	
	/**
	 * Looks up a drawable named app_icon at runtime; a result of 0 means it was not found, so the
	 * launcher mipmap is used instead.
	 */
	public int getIcon(Context act) {
		int id = ResUtil.getResByType(act, "drawable", "app_icon");
		if (id == 0) {
			id = R.mipmap.ic_launcher;
		}
		return  id;
	}
}
