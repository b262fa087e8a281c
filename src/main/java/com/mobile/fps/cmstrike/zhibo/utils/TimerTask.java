/*
 * Polls for new danmaku and gift lists on a fixed period: a java.util.Timer fires GetListsTask,
 * which posts to the Handler so each GetListTask is created and started on the thread that built
 * this object, and that task hands non-empty lists to Notify. setAnchor must give non-zero ids
 * first, because buildModel throws otherwise and that tick is skipped.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mobile.fps.cmstrike.zhibo.Config;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetDanmukuGiftBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Danmuku;
import com.mobile.fps.cmstrike.zhibo.model.response.DanmukuGiftList;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.net.http.GetDanmukuGiftNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;

import java.util.List;
import java.util.Timer;

public class TimerTask implements Config {
	public Timer timer = new Timer();
	public Handler handler = new Handler();
	public Activity activity;
	public int playerId;
	public int anchorUid;
	public Notify notify;
	public GetDanmukuGiftBuild	build;
	public boolean isDebug=false;

	public interface Notify {
		public void getDanmuku(List<Danmuku> list);
		
		public void getGift(List<Gift> list);
	}

	public class GetListTask extends BaseAsyncTask {
		public GetDanmukuGiftBuild build;

		public GetListTask(Context context, GetDanmukuGiftBuild builds) {
			super(context);
			this.build = builds;
		}

		@Override
		public void onSuccess(Object object) {
			
		}

		@Override
		public void onFailed(String message) {

		}

		@Override
		protected Object doInBackground(Object... params) {

			super.doInBackground(params);
			GetDanmukuGiftNet network=null;
			try {
				network = new GetDanmukuGiftNet(context,
						build.toJson());
				Object object=network.getData();
				if (null!=object&&object instanceof DanmukuGiftList) {
					DanmukuGiftList list = (DanmukuGiftList) object;
					// Notify callbacks run here on the background thread, not the UI thread;
					// clearTimer's null notify stops them.
					if(null!=list.danmaku&&!list.danmaku.isEmpty()&&null!=notify){
						notify.getDanmuku(list.danmaku);
					}
					if(null!=list.gift&&!list.gift.isEmpty()&&null!=notify){
						notify.getGift(list.gift);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning null makes onPostExecute call the empty onFailed, so nothing else happens
			// after the callbacks.
			return null;
		}
	}

	public TimerTask(Activity activity, Notify notify) {
		this.activity = activity;
		this.notify = notify;
	}

	/**
	 * Failures from buildModel are swallowed here. The build is made again for the new ids.
	 */
	public TimerTask setAnchor(int playerId, int anchorUid) {
		this.playerId = playerId;
		this.anchorUid = anchorUid;
		this.build = null;
		try {
			buildModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public void startTimer() {
		// Debug mode skips polling entirely.
		if (isDebug) {
			return;
		}
		if (timer != null) {
			// Cancelling the old timer first keeps repeated starts from running two polling loops.
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new GetListsTask(), 0, TIME_DEFAULT_TIMER);
	}

	public void stopTimer() {
		// Must follow startTimer: timer is null afterwards, so a second call throws.
		timer.cancel();
		timer = null;
	}

	class GetListsTask extends
			java.util.TimerTask {

		@Override
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					try {
						// buildModel refreshes the timestamp on the one shared build each tick.
						new GetListTask(activity,buildModel()).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	
	public GetDanmukuGiftBuild buildModel() throws Exception{
		if(0==playerId||0==anchorUid){
			throw new Exception(" mustbe intent playerId & anchorUid");
		}
		
		if(null==build){
			build=new GetDanmukuGiftBuild(playerId, anchorUid);
		}
		// Stamped on every call, so each request carries the current millisecond time.
		build.timestamp=System.currentTimeMillis()+"";
		return build;
	}
	
	public void clearTimer() {
		stopTimer();
		notify=null;
	}

}
